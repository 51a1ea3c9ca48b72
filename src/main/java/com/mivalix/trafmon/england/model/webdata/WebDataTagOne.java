/*
 * Empty final class that declares no fields, constructors or methods.
 */
package com.mivalix.trafmon.england.model.webdata;

public final class WebDataTagOne {
}
