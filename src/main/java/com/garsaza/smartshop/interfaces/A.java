/*
 * Declares an empty public class with no fields or methods.
 */
package com.garsaza.smartshop.interfaces;

public class A {
}
