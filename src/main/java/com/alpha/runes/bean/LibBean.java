package com.alpha.runes.bean;

import java.util.List;

/**
 * The server's "gameLib" entry: {"version":n,"list":[{"cpu","link","version"}]}, one native
 * library build per cpu.
 */
public class LibBean {
    private int version;
    private List<ListBean> list;

    public LibBean(int version, List<ListBean> list) {
        this.version = version;
        this.list = list;
    }

    public int getVersion() {
        return version;
    }

    public static class ListBean {
        private String cpu;
        private String link;
        private int version;

        public ListBean(String cpu, String link, int version) {
            this.cpu = cpu;
            this.link = link;
            this.version = version;
        }
    }
}
