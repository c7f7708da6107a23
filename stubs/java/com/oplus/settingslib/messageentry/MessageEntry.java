// Stand-in for the system settings library's recommend-message entry (com.oplus.settingslib),
// which cannot be had: an entry an app posts to the Settings "recommend" area.
package com.oplus.settingslib.messageentry;

public final class MessageEntry {
    public final String key;
    public final String packageName;
    public final String titleResName;
    public final String moduleResName;
    public final int displayOrder;
    public final String targetAction;
    public final String targetPackageName;
    public final String entrancePath;
    public final boolean recommend;
    public final int minAndroidVersion;
    public final int maxAndroidVersion;
    public final String data;

    private MessageEntry(Builder b) {
        key = b.key;
        packageName = b.packageName;
        titleResName = b.titleResName;
        moduleResName = b.moduleResName;
        displayOrder = b.displayOrder;
        targetAction = b.targetAction;
        targetPackageName = b.targetPackageName;
        entrancePath = b.entrancePath;
        recommend = b.recommend;
        minAndroidVersion = b.minAndroidVersion;
        maxAndroidVersion = b.maxAndroidVersion;
        data = b.data;
    }

    public static final class Builder {
        private final String key;
        private final String packageName;
        private String titleResName;
        private String moduleResName;
        private int displayOrder;
        private String targetAction;
        private String targetPackageName;
        private String entrancePath;
        private boolean recommend;
        private int minAndroidVersion = -1;
        private int maxAndroidVersion = -1;
        private String data;

        public Builder(String key, String packageName) {
            this.key = key;
            this.packageName = packageName;
        }

        public Builder titleResName(String name) {
            titleResName = name;
            return this;
        }

        public Builder moduleResName(String name) {
            moduleResName = name;
            return this;
        }

        public Builder displayOrder(int order) {
            displayOrder = order;
            return this;
        }

        public Builder data(String value) {
            this.data = value;
            return this;
        }

        public Builder targetAction(String action) {
            targetAction = action;
            return this;
        }

        public Builder targetPackageName(String pkg) {
            targetPackageName = pkg;
            return this;
        }

        public Builder entrancePath(String path) {
            entrancePath = path;
            return this;
        }

        public Builder recommend(boolean value) {
            recommend = value;
            return this;
        }

        /** -1 leaves that end of the range open. */
        public Builder setAndroidVersionLimit(int min, int max) {
            minAndroidVersion = min;
            maxAndroidVersion = max;
            return this;
        }

        public MessageEntry build() {
            if (key == null || packageName == null) {
                throw new IllegalArgumentException("key and packageName are required");
            }
            return new MessageEntry(this);
        }
    }
}
