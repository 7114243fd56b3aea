/*
 * Builds Note objects, either with both fields left null or with the given text stored as token
 * alongside the given creation time.
 */
package app.model.factory;

import app.model.Note;

import java.sql.Timestamp;

public class NoteFactory {
    public Note create() {
        Note instance = new Note();
        return instance;
    }

    public Note create(String text, Timestamp createdAt) {
        Note instance = new Note();
        instance.createdAt = createdAt;
        instance.token = text;
        return instance;
    }
}
