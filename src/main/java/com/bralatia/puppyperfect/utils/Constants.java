/*
 * Holds the fixed table of resource links, grouped into titled sections. Each entry is a
 * two-element {title, url} array, the form ResourceAdapter shows by title.
 */
package com.bralatia.puppyperfect.utils;

public class Constants {

    /** The resource pages. An entry is {title, url}; an empty url opens nothing. */
    public static final Section[] RESOURCE_LIST = {
            new Section("Food", new String[][]{
                    {"Puppy food", "https://www.example.com/food/puppy"},
                    {"Treats", "https://www.example.com/food/treats"},
                    {"Bowls", "https://www.example.com/food/bowls"}}),
            new Section("Toys", new String[][]{
                    {"Chew toys", "https://www.example.com/toys/chew"},
                    {"Balls", "https://www.example.com/toys/balls"},
                    {"More toys coming soon", ""}}),
            new Section("Care", new String[][]{
                    {"Beds", "https://www.example.com/care/beds"},
                    {"Collars and leads", "https://www.example.com/care/collars"},
                    {"Grooming", "https://www.example.com/care/grooming"}})
    };

    /**
     * A titled group of entries. The constructor is package-private, so sections come only from
     * this file.
     */
    public static class Section {
        private final String title;
        private final String[][] list;

        Section(String title, String[][] list) {
            this.title = title;
            this.list = list;
        }

        public String getTitle() {
            return title;
        }

        /**
         * Returns the stored array itself, so a change made to it changes the shared table.
         */
        public String[][] getList() {
            return list;
        }
    }
}
