package entity;

/**
 * One history row: a saved result with its type and subject.
 */
public class HistoryEntry {
    /**
     * The ids are boxed and may be null; type defaults to 0.
     */
    public Long id;
    public Long userId;
    public int type;
    public String subject;
    public String msgResult;
    public String createdDate;
    public String createdTime;
}
