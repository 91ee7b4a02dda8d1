package com.dradatro.android.nutritionmyth;

/**
 * The whole quiz in the lite flavour: its pages use the layout with ads, and only the lite categories' statements.
 */
public class QuizLiteTest extends QuizTest {
}
