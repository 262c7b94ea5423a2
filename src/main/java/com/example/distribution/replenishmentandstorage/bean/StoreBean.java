/*
 * Describes one store with its location parts and works out an index letter for sorting. The full
 * constructor derives firstLetter from the channel name's spelling, and compareTo orders stores by
 * that letter. The no-argument constructor and the setters leave firstLetter exactly as given,
 * possibly null, and compareTo treats null as "#".
 */
package com.example.distribution.replenishmentandstorage.bean;

import df.jky.pda.util.Cn2Spell;

public class StoreBean implements Comparable<StoreBean> {

    private String channelId;
    private String channelName;
    private String channelType;
    private String cityName;
    private String firstLetter;
    private String streetName;
    private String townName;

    /**
     * Leaves every field null, firstLetter included, so such a store sorts into the "#" group
     * unless setFirstLetter is called.
     */
    public StoreBean() {
    }

    public StoreBean(String channelName, String cityName, String townName, String streetName, String channelId, String channelType) {
        this.channelName = channelName;
        this.cityName = cityName;
        this.townName = townName;
        this.streetName = streetName;
        this.channelId = channelId;
        this.channelType = channelType;
        // The side bar's index letter: the first letter of the name's spelling, "#" for anything else.
        String spell = channelName == null ? "" : Cn2Spell.getPinYin(channelName);
        // A spelling that starts with "b" becomes 'B'. A spelling that starts with "7" keeps '7',
        // fails the A–Z test on the next line and becomes "#".
        char first = spell.isEmpty() ? '#' : Character.toUpperCase(spell.charAt(0));
        this.firstLetter = first >= 'A' && first <= 'Z' ? String.valueOf(first) : "#";
    }

    public String getChannelId() {
        return channelId;
    }

    public void setChannelId(String channelId) {
        this.channelId = channelId;
    }

    public String getChannelName() {
        return channelName;
    }

    public void setChannelName(String channelName) {
        this.channelName = channelName;
    }

    public String getChannelType() {
        return channelType;
    }

    public void setChannelType(String channelType) {
        this.channelType = channelType;
    }

    public String getCityName() {
        return cityName;
    }

    public void setCityName(String cityName) {
        this.cityName = cityName;
    }

    public String getFirstLetter() {
        return firstLetter;
    }

    /**
     * This value is not checked against the name. A lowercase letter would not count as "#" but
     * would sort after "Z", because lowercase chars compare greater.
     */
    public void setFirstLetter(String firstLetter) {
        this.firstLetter = firstLetter;
    }

    public String getStreetName() {
        return streetName;
    }

    public void setStreetName(String streetName) {
        this.streetName = streetName;
    }

    public String getTownName() {
        return townName;
    }

    public void setTownName(String townName) {
        this.townName = townName;
    }

    /**
     * Sorted by first letter, "#" (names not starting with a letter) last, as the side bar lists them.
     */
    @Override
    public int compareTo(StoreBean o) {
        String a = firstLetter == null ? "#" : firstLetter;
        String b = o.firstLetter == null ? "#" : o.firstLetter;
        // Equal letters return 0, so a stable sort such as Collections.sort keeps stores that
        // share a letter in their incoming order.
        if (a.equals(b)) {
            return 0;
        }
        if ("#".equals(a)) {
            return 1;
        }
        if ("#".equals(b)) {
            return -1;
        }
        // For letters made by the constructor, both are single uppercase letters, so this gives
        // alphabetical order; "B" against "D" gives -2.
        return a.compareTo(b);
    }
}
