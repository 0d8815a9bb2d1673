/*
 * Names of the notes table and its columns, used by MyDatabase to build its schema and queries.
 */
package com.dev.crst.mynote;

import android.provider.BaseColumns;

class Table {
    public abstract static class T_fild implements BaseColumns {
        /**
         * MyDatabase also writes "id=?" and "category=?" literally, so renaming these columns
         * means changing those clauses too.
         */
        public static final String C_id = "id";
        public static final String C_category = "category";
        public static final String C_time = "time";
        public static final String C_data = "data";
        public static final String C_title = "title";
        public static final String TName = "table1";
        public static final String C_color="color";
        public static final String C_pass="pass";
        public static final String C_view="view";

    }
}
