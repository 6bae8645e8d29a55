package pl.norravia.recycler.grid;

/**
 * An item of a listing that spans the whole row of a grid.
 */
public interface GridItem {
}
