package io.legado.app.ui.book.read.pure;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.List;

import io.legado.app.data.entities.Book;
import io.legado.app.data.entities.BookChapter;
import io.legado.app.xnovel.work.api.resp.ChapterItem;

/**
 * What the reader screen tells its views and helpers about the book being read. Declared in Java
 * so that Kotlin callers can read the getters as properties (bookName, bookChapterList, bookId)
 * while the activity overrides them as functions.
 */
public interface PureReadBookContext {
    /** Fails while no book is loaded. */
    @NonNull
    Book getBook();

    int getBookId();

    @NonNull
    String getBookUrl();

    @NonNull
    String getBookName();

    @NonNull
    String getBookJson();

    @Nullable
    BookChapter getBookChapter();

    @NonNull
    List<BookChapter> getBookChapterList();

    int getBookChapterId();

    @NonNull
    String getBookChapterTitle();

    @NonNull
    List<ChapterItem> groupChapterList();

    /** Stores a new Book row for the book being read, with the given source name. */
    @NonNull
    Book insertBook(@NonNull String source_name);
}
