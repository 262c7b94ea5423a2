/*
 * Describes an invoice print layout: job-level font size, line spacing, paper type, self width and
 * type over a list of DataBean entries. Unlike BtPrintDetailsBean, it has no print count or height
 * field. Each entry may hold a numeric value, a flat list of Item objects and a list of lists of
 * Item, so a two-level grid can be expressed as groups of cells. Every class stores whatever it is
 * given by reference, without checks, and gives no meaning to the type or label strings.
 */
package df.jky.pda.common.bean.print;

import java.util.List;

public class BtPrintInvoiceBean {
    private List<DataBean> data;
    private int fontSize;
    private int lineSpacing;
    private String paperType;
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

    public static class DataBean {
        /**
         * Written with the fully nested name, but it is the same Item type that values uses.
         */
        private List<BtPrintInvoiceBean.DataBean.Item> items;
        private String label;
        private String type;
        /**
         * A double, unlike the string value in Item, so a number that was never set reads as 0.0.
         */
        private double value;
        /**
         * The outer list indexes groups and each inner list holds that group's Item objects; inner
         * lists may differ in length, and nothing stops one from being null.
         */
        private List<List<Item>> values;

        public List<BtPrintInvoiceBean.DataBean.Item> getItems() {
            return items;
        }

        public void setItems(List<BtPrintInvoiceBean.DataBean.Item> items) {
            this.items = items;
        }

        public String getLabel() {
            return label;
        }

        public void setLabel(String label) {
            this.label = label;
        }

        public String getType() {
            return type;
        }

        public void setType(String type) {
            this.type = type;
        }

        public double getValue() {
            return value;
        }

        public void setValue(double value) {
            this.value = value;
        }

        public List<List<Item>> getValues() {
            return values;
        }

        public void setValues(List<List<Item>> values) {
            this.values = values;
        }

        /**
         * Holds label, name and value as text only.
         */
        public static class Item {
            private String label;
            private String name;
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

            public String getValue() {
                return value;
            }

            public void setValue(String value) {
                this.value = value;
            }
        }
    }
}
