package app.dao;

import entity.HistoryEntry;

import java.util.List;

/**
 * Data access for the history table.
 */
public interface HistoryDao {

    List<HistoryEntry> getAll();

    /**
     * Returns the row id assigned to the new entry.
     */
    long insert(HistoryEntry entry);
}
