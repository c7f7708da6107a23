/*
 * Holds one integer identifier for the loading button's dots and cannot be instantiated.
 */
package app.res.button;

public final class LoadingButtonResIds
{
private LoadingButtonResIds()
{
    super();
}

public static int loading_button_dots = 2131821055;
}
