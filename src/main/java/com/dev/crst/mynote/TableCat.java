/*
 * Table and column names for the categories table in MyDatabase.
 */
package com.dev.crst.mynote;

class TableCat {
    public static final String Id = "Id";
    public static final String Cat = "Cat";
    public static final String Name = "Tcat";
    public static final String Color="Color";
}
