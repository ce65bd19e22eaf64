/*
 * Holds a one-entry attribute id array and a static int field.
 */
package app.resource2;

public final class StyleableResources {
    public static int[] SectionHeader = {2130969802};
    
    /**
     * Has no initializer here, so it starts at 0.
     */
    public static int SectionHeader_title;
    
}
