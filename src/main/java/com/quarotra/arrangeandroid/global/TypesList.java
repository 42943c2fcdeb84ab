/*
 * Declares an empty public class with no fields or methods.
 */
package com.quarotra.arrangeandroid.global;

public class TypesList {

}
