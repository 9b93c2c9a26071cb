/*
 * A Hue light type that adds nothing beyond what HueLight provides.
 */
package nl.daldevio.library.hue;

public class HueDimmer extends HueLight {

}
