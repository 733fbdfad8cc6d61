package history;

/**
 * One row of the history list, copied from a stored history entry.
 */
public class EmailHistoryItem {
    /**
     * Primitive, unlike HistoryEntry.id, so copying a null stored id into it throws on unboxing.
     */
    public long id;
    public int type;
    public String subject;
    public String msgResult;
    public String createdDate;
}
