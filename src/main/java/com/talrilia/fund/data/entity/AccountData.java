/*
 * Serves static sample rows in titled sections, pairing each entry of titles with the composerss
 * slot at the same index. getAllData returns the sections, getFlattenedData joins their rows in
 * title order, and getRows pages that joined list; both arrays are shared static state read on
 * every call.
 */
package com.talrilia.fund.data.entity;

import android.os.SystemClock;
import android.util.Pair;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class AccountData {
    public static final String TAG = AccountData.class.getSimpleName();
    public static String[] titles = {"sub_header", "main_header"};

    public static Object[][] composerss = {
            new Object[] {
            },

            new Object[] {
            },
    };

    public static List<Pair<String, List<Object>>> getAllData() {
        List<Pair<String, List<Object>>> data = new ArrayList<>();

        for (int i = 0; i < titles.length; i++) {
            data.add(getOneSection(i));
        }

        return data;
    }

    public static List<Object> getFlattenedData() {
        List<Object> data = new ArrayList<>();

        for (int i = 0; i < titles.length; i++) {
            data.addAll(getOneSection(i).second);
        }

        return data;
    }

    /**
     * Returns one page of five rows and whether more pages follow; pages after the first are delayed.
     */
    public static Pair<Boolean, List<Object>> getRows(int requestedPage) {
        // Page n covers rows (n-1)*5 up to n*5, capped at the size: with 12 rows, page 2 gives
        // rows 5-9 with more=true (10 < 12), and page 3 gives rows 10-11 with more=false.
        List<Object> data = getFlattenedData();
        if (requestedPage == 1) {
            // The first page always reports more rows and takes rows 0..4, capped at the list
            // size.
            return new Pair<>(true, data.subList(0, Math.min(5, data.size())));
        } else {
            SystemClock.sleep(2000);
            return new Pair<>(requestedPage * 5 < data.size(),
                    data.subList((requestedPage - 1) * 5, Math.min(requestedPage * 5, data.size())));
        }
    }

    public static Pair<String, List<Object>> getOneSection(int idx) {
        // A null slot becomes an empty array in place, so that section has no rows; the returned
        // list is an Arrays.asList view of the slot.
        if (composerss[idx] == null) {
            // instantiate the composers if necessary
            composerss[idx] = new Object[0];
        }

        return new Pair<String, List<Object>>(titles[idx], Arrays.asList(composerss[idx]));
    }

    /**
     * Exact, case-sensitive match; the first hit wins, and -1 means none.
     */
    public static int getTitleIndex(String title) {
        for (int i = 0; i < titles.length; i++) {
            if (titles[i].equals(title)) {
                return i;
            }
        }

        return -1;
    }

}
