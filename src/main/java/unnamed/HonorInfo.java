package unnamed;

/** A title. */
public class HonorInfo {
}
