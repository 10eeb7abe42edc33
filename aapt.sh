#!/usr/bin/env bash
# Links src/main/res with the AARs' res into target/resources.ap_, writes the R classes, and unzips the AARs' classes.jar into target/classes.
set -euo pipefail
target=$1
aar=$target/aar
for a in "$aar"/*.aar; do d=${a%.aar}; [ -d "$d" ] || unzip -qo "$a" -d "$d"; done
res=()
pkgs=()
for d in "$aar"/*/; do
  if [ -d "$d/res" ]; then
    # aapt 1 does not know the <id name=".."/> shorthand of newer AARs
    grep -rlE '<id name=' "$d/res" | xargs -r sed -i -E 's#<id name="([^"]+)"\s*/>#<item type="id" name="\1"/>#g' || true
    res+=(-S "$d/res")
    pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)")
  fi
done
mkdir -p "$target/generated-sources/r"
extra=$(IFS=:; echo "com.valrevia:com.alpha.runes:${pkgs[*]}")
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res "${res[@]}" \
  -A src/main/assets -I /usr/share/android-framework-res/framework-res.apk -J "$target/generated-sources/r" \
  -F "$target/resources.ap_" --extra-packages "$extra"
for j in "$aar"/*/classes.jar; do (mkdir -p "$target/classes" && cd "$target/classes" && unzip -qo "$j"); done
