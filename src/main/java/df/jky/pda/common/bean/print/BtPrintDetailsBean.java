/*
 * Describes a print job as a tree: top-level settings (font size, line spacing, paper type, print
 * count, self width and height, type) over a list of DataBean entries, each of which may carry its
 * own font size and line spacing plus two separate lists of ItemsBean leaves. Every level is a
 * plain mutable holder that stores references as given and interprets nothing, so the meaning of
 * the type strings, and which nested list gets read, is decided by whatever consumes the tree.
 */
package df.jky.pda.common.bean.print;

import java.util.List;

public class BtPrintDetailsBean {
    private List<DataBean> data;
    private int fontSize;
    private int lineSpacing;
    private String paperType;
    /**
     * An int defaulting to 0 when unset; no lower bound is enforced, so zero or negative counts
     * pass through.
     */
    private int printCount;
    /**
     * Width and height are plain ints defaulting to 0, with no unit or range checks.
     */
    private int selfHeight;
    private int selfWidth;
    private String type;

    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    public int getFontSize() {
        return fontSize;
    }

    public void setFontSize(int fontSize) {
        this.fontSize = fontSize;
    }

    public int getLineSpacing() {
        return lineSpacing;
    }

    public void setLineSpacing(int lineSpacing) {
        this.lineSpacing = lineSpacing;
    }

    public String getPaperType() {
        return paperType;
    }

    public void setPaperType(String paperType) {
        this.paperType = paperType;
    }

    public int getPrintCount() {
        return printCount;
    }

    public void setPrintCount(int printCount) {
        this.printCount = printCount;
    }

    public int getSelfHeight() {
        return selfHeight;
    }

    public void setSelfHeight(int selfHeight) {
        this.selfHeight = selfHeight;
    }

    public int getSelfWidth() {
        return selfWidth;
    }

    public void setSelfWidth(int selfWidth) {
        this.selfWidth = selfWidth;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    /**
     * One entry under the job, holding scalar label, name, value and type strings alongside
     * per-entry font size and line spacing and two ItemsBean lists.
     */
    public static class DataBean {
        /**
         * Both data and items hold ItemsBean objects, but they are independent fields, so filling
         * one leaves the other null.
         */
        private List<ItemsBean> data;
        /**
         * Defaults to 0 when unset, as lineSpacing does; nothing here falls back to the job-level
         * values.
         */
        private int fontSize;
        private List<ItemsBean> items;
        private String label;
        private int lineSpacing;
        private String name;
        private String type;
        private String value;

        public List<ItemsBean> getData() {
            return data;
        }

        public void setData(List<ItemsBean> data) {
            this.data = data;
        }

        public int getFontSize() {
            return fontSize;
        }

        public void setFontSize(int fontSize) {
            this.fontSize = fontSize;
        }

        public List<ItemsBean> getItems() {
            return items;
        }

        public void setItems(List<ItemsBean> items) {
            this.items = items;
        }

        public String getLabel() {
            return label;
        }

        public void setLabel(String label) {
            this.label = label;
        }

        public int getLineSpacing() {
            return lineSpacing;
        }

        public void setLineSpacing(int lineSpacing) {
            this.lineSpacing = lineSpacing;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getType() {
            return type;
        }

        public void setType(String type) {
            this.type = type;
        }

        public String getValue() {
            return value;
        }

        public void setValue(String value) {
            this.value = value;
        }

        /**
         * A leaf with four strings only, so it cannot nest further, and its value is kept as text.
         */
        public static class ItemsBean {
            private String label;
            private String name;
            private String type;
            private String value;

            public String getLabel() {
                return label;
            }

            public void setLabel(String label) {
                this.label = label;
            }

            public String getName() {
                return name;
            }

            public void setName(String name) {
                this.name = name;
            }

            public String getType() {
                return type;
            }

            public void setType(String type) {
                this.type = type;
            }

            public String getValue() {
                return value;
            }

            public void setValue(String value) {
                this.value = value;
            }
        }
    }
}
