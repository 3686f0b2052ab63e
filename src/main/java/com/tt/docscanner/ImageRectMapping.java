/*
 * Fits an image inside a view at its aspect ratio, centered, and returns the placed rectangle
 * together with the scale used.
 */
package com.tt.docscanner;

import android.graphics.RectF;

class ImageRectMapping {
    static MappedImageRect mapImageRect(float imageWidth, float imageHeight, float imageViewWidth, float imageViewHeight) {
        // The smaller ratio wins so the whole image fits. Example: 1000x500 into 800x800 gives
        // scale 0.8, size 800x400, and offsets 0 and 200.
        float scale = Math.min(imageViewWidth / imageWidth, imageViewHeight / imageHeight);
        float w = imageWidth * scale;
        // The offsets are rounded to whole pixels, while the width and height stay fractional.
        int outX = Math.round((imageViewWidth - w) / 2.0f);
        float h = imageHeight * scale;
        int outY = Math.round((imageViewHeight - h) / 2.0f);
        return new MappedImageRect(outX, outY, outX + w, outY + h, scale);
    }

    static class MappedImageRect {
        final RectF rect;
        final float scale;

        MappedImageRect(float left, float top, float right, float bottom, float scale) {
            this.rect = new RectF(left, top, right, bottom);
            this.scale = scale;
        }

        @Override
        public String toString() {
            return "(" + this.rect.left + "," + this.rect.top + ")-(" + this.rect.width() + "," + this.rect.height() + ")-" + this.scale;
        }
    }
}
