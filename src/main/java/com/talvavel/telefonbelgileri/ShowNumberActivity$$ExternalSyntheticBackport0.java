/*
 * An empty final class with no members, in the same package as ShowNumberActivity.
 */
package com.talvavel.telefonbelgileri;

public final class ShowNumberActivity$$ExternalSyntheticBackport0 {}
