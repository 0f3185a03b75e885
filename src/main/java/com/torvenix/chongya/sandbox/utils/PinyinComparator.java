package com.torvenix.chongya.sandbox.utils;

import java.util.Comparator;

import app.index.core.bean.SortBean;

public class PinyinComparator implements Comparator<SortBean> {

    @Override
    public int compare(SortBean o1, SortBean o2) {
        // "#" sorts before everything and "@" after everything; equal keys are equal. Other keys use
        // String.compareTo, so case and code point order decide.
        if (o1.getLetters().equals(o2.getLetters())) {
            return 0;
        } else if (o1.getLetters().equals("@") || o2.getLetters().equals("#")) {
            return 1;
        } else if (o1.getLetters().equals("#") || o2.getLetters().equals("@")) {
            return -1;
        } else {
            return o1.getLetters().compareTo(o2.getLetters());
        }
    }
}
