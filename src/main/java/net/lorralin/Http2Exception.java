/*
 * An IOException subclass that adds nothing beyond its default constructor.
 */
package net.lorralin;

import java.io.IOException;

public final class Http2Exception extends IOException {
}
