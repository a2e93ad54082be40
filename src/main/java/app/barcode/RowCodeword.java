package app.barcode;

/** A codeword read from one row of a barcode column. */
public final class RowCodeword {
    public final int rowNumber;
    public final int value;

    public RowCodeword(int rowNumber, int value) {
        this.rowNumber = rowNumber;
        this.value = value;
    }
}
