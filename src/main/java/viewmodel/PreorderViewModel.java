package viewmodel;

/**
 * The same data as OrderViewModel, kept apart for a preorder.
 */
public class PreorderViewModel extends OrderViewModel {
}
