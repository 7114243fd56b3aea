/*
 * Builds Post objects returned as PostContract, one from a body alone and one from a title and
 * author; every other field keeps the Post constructor's defaults.
 */
package app.model.factory;

import app.model.Post;
import app.model.contract.PostContract;

public class PostFactory {
    public PostContract create(String body) {
        Post instance = new Post();
        instance.body = body;
        return instance;
    }

    public PostContract create(String title, String author) {
        Post instance = new Post();
        instance.title = title;
        instance.author = author;
        return instance;
    }
}
