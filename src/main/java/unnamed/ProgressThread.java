package unnamed;

public class ProgressThread extends Thread {
    protected double total = 0;
    protected double current;
    protected double max = 100;
    protected ProgressListener progressListener = null;
    protected ErrorListener statusListener = null;

    /**
     * Set the listener that will be notified
     * of progress changes.
     *
     * @param pl The Progress Listener
     */
    public void setProgressListener(ProgressListener pl) {
        progressListener = pl;
    }

    /**
     * Set the listener that will be notified if there
     * is an error.
     *
     * @param sl The Status Listener.
     */
    public void setStatusListener(ErrorListener sl) {
        statusListener = sl;
    }

    /**
     * Get the percent complete.
     *
     * @return Percent complete, from 0 to max.
     */
    public double getPercent() {
        // Scales current/total to max, e.g. current 25, total 50, max 100 gives 50. total starts
        // at 0, where double division gives NaN or Infinity instead of throwing.
        return ((current * max) / total);
    }

    public void setTotal(double total) {
        this.total = total;
    }

    public double getTotal() {
        return total;
    }

    public void setMax(double max) {
        this.max = max;
    }

    public double getMax() {
        return max;
    }
}
