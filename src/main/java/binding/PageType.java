package binding;

/**
 * Marks a shell that hosts paged screens (the TC root); the pages it shows are chosen through
 * its ScreenType and DeviceType fields.
 */
public interface PageType {
}
