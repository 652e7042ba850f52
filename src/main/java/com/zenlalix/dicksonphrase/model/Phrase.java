package com.zenlalix.dicksonphrase.model;

/**
 * One row read by DatabaseHelper.queryPhrases. Which fields are filled depends on the query kind:
 * a phrase, an explain or attention line (title), an example, or a lesson number.
 */
public class Phrase {
    public int pid;
    public int index;
    public int lesson;
    // pid of the phrase when it is a favorite, else 0.
    public int favor;
    public int no;
    public String enName;
    public String chtName;
    public String title;
}
