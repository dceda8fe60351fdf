package com.obdera.happyfish.newexam.entity;

/**
 * A question handed to the current-question bar; the bar only switches its icon for it.
 */
public class Question {
}
