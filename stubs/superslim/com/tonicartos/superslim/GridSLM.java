/* Stand-in for superslim (not served by any registry), written from the app's calls. */
package com.tonicartos.superslim;

import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

public class GridSLM {
    public static final String ID = "grid";

    /** Section data an item carries; LayoutManager lays every item out as a full-width row. */
    public static class LayoutParams extends RecyclerView.LayoutParams {
        private static final int HEADER_INLINE = 0x01;

        public int headerDisplay = HEADER_INLINE;
        private String slm = LinearSLM.ID;
        private int numColumns;
        private int columnWidth;
        private int firstPosition;

        public LayoutParams(int width, int height) {
            super(width, height);
        }

        public LayoutParams(ViewGroup.MarginLayoutParams source) {
            super(source);
        }

        public LayoutParams(ViewGroup.LayoutParams source) {
            super(source);
        }

        public static LayoutParams from(ViewGroup.LayoutParams other) {
            if (other == null) {
                return new LayoutParams(MATCH_PARENT, WRAP_CONTENT);
            }
            return other instanceof ViewGroup.MarginLayoutParams ? new LayoutParams((ViewGroup.MarginLayoutParams) other) : new LayoutParams(other);
        }

        public boolean isHeaderInline() {
            return (headerDisplay & HEADER_INLINE) != 0;
        }

        public void setSlm(String slm) {
            this.slm = slm;
        }

        /**
         * Only stored here, and no layout in this stub reads it, whereas superslim's GridSLM lays
         * a section's items out in that many columns.
         */
        public void setNumColumns(int numColumns) {
            this.numColumns = numColumns;
        }

        public void setColumnWidth(int columnWidth) {
            this.columnWidth = columnWidth;
        }

        public void setFirstPosition(int firstPosition) {
            this.firstPosition = firstPosition;
        }
    }
}
