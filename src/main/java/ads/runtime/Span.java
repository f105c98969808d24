/*
 * Immutable triple pairing a ManifestEntry with start and end offsets.
 */
package ads.runtime;

public final class Span {
   public final ManifestEntry manifest;
   public final long endOffset;
   public final long startOffset;

   /**
    * Nothing checks that start is less than or equal to end.
    */
   public Span(ManifestEntry manifest, long start, long end) {
      this.manifest = manifest;
      this.startOffset = start;
      this.endOffset = end;
   }
}
