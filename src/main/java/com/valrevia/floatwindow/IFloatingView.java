package com.valrevia.floatwindow;

import android.app.Activity;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.valrevia.entity.Gift;

import java.util.List;

public interface IFloatingView {

    FloatingView remove();

    FloatingView add(List<Gift> gifts);

    FloatingView attach(Activity activity);

    FloatingView attach(FrameLayout container);

    FloatingView detach(Activity activity);

    FloatingView detach(FrameLayout container);

    FloatingMagnetView getView();

    FloatingView customView(FloatingMagnetView viewGroup);

    FloatingView customView(int resource);

    FloatingView layoutParams(ViewGroup.LayoutParams params);

    FloatingView listener(MagnetViewListener magnetViewListener);
}
