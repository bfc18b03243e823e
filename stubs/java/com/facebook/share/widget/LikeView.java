// Stand-in for the Facebook SDK's LikeView: only its ObjectType enum is used.
package com.facebook.share.widget;

public class LikeView {
    public enum ObjectType {
        UNKNOWN("unknown"), OPEN_GRAPH("open_graph"), PAGE("page");

        private final String name;

        ObjectType(String name) {
            this.name = name;
        }

        @Override
        public String toString() {
            return name;
        }
    }
}
