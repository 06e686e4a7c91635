/*
 * Declares an empty model class with no fields or behaviour.
 */
package com.renrato.gosell.ui.modules.scanner;

public class SearchProductModel {
}
