/*
 * Pairs a name with a list of sub-entries, each an id and a name; both levels are plain mutable
 * holders with no validation.
 */
package df.jky.pda.common.cpclprint.bean;

import java.util.List;

public class TemplateClassBean {
    private String name;
    private List<SubClassesBean> subClasses;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public List<SubClassesBean> getSubClasses() {
        return subClasses;
    }

    public void setSubClasses(List<SubClassesBean> subClasses) {
        this.subClasses = subClasses;
    }

    /**
     * Static, so entries can be created without an enclosing TemplateClassBean instance.
     */
    public static class SubClassesBean {
        private String id;
        private String name;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }
    }
}
