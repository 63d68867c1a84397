package unnamed;

/**
 * An adapter split into sections, each starting with its header item.
 */
public interface SectionProvider {
    SectionInfo getSection(int position);

    class SectionInfo {
        /** Adapter position of the section's header. */
        public int firstPosition;
    }
}
