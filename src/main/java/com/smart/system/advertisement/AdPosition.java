/*
 * An immutable width and height pair made through the Builder; a side that is never set stays 0.
 */
package com.smart.system.advertisement;

/**
 * The size a caller wants an ad in, in dp; 0 leaves a side unset.
 */
public class AdPosition {
    private final int width;
    private final int height;

    /**
     * Private, so instances come only from Builder.build().
     */
    private AdPosition(int width, int height) {
        this.width = width;
        this.height = height;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    public static class Builder {
        private int width;
        private int height;

        public Builder setWidth(int width) {
            this.width = width;
            return this;
        }

        public Builder setHeight(int height) {
            this.height = height;
            return this;
        }

        /**
         * Each build copies the builder's current values, so one builder can produce several
         * positions.
         */
        public AdPosition build() {
            return new AdPosition(width, height);
        }
    }
}
