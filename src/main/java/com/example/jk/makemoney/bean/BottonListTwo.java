/*
 * Empty class with no fields or methods to hold data.
 */
package com.example.jk.makemoney.bean;

public class BottonListTwo {
}
