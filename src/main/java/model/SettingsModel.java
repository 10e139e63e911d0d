package model;

import java.util.ArrayList;

/**
 * The saved column choice of a table: the columns shown on the left (fixed) side and on the
 * right (scrolling) side, in order. A column picker edits copies and saves them back.
 */
public class SettingsModel {
    public ArrayList<Object> leftColumns = new ArrayList<>();
    public ArrayList<Object> rightColumns = new ArrayList<>();
}
