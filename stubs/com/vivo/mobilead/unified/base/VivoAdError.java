/*
 * Stand-in for the vivo ad SDK's error for a native video; the stand-in's video never fails.
 */
package com.vivo.mobilead.unified.base;

public class VivoAdError {
}
