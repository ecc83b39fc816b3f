package app.ftp.list;

import charset.CharsetUtils;
import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.ListIterator;

/**
 * Reads a server file list into memory and splits it into entries with a
 * {@link RouteLink}. The parsed entries can be fetched all at once with
 * {@link #getFiles(AaModeSettings)}, or page by page with {@link #getNext(int)}
 * and {@link #getPrevious(int)}, which move a cursor over the list.
 * <p>
 * Entries the parser cannot handle are returned as <code>null</code>, or, if
 * enabled through {@link AroundInfo}, as a {@link CarOwnerViewModel} built
 * from the raw entry text.
 */
public class ServerListReader
{
	/**
	 * Each readServerList call replaces this list, so the cursor below must be rebuilt with
	 * resetIterator or it keeps walking the old list.
	 */
	private List<String> entries = new LinkedList<String>();
	/**
	 * The cursor shared by getNext, getPrevious, hasNext and hasPrevious; it starts before the
	 * first entry.
	 */
	private ListIterator<String> iterator = entries.listIterator();
	private final RouteLink parser;
	private final boolean keepUnparseable;

	/**
	 * Appends every entry that parser.readNextEntry yields until it returns null, so an empty
	 * stream leaves the list empty.
	 */
	private void loadEntries(InputStream itemList, String encoding) throws IOException
	{
			// The deprecated overload passes a null encoding through to CharsetUtils.toCharset
			// here.
			BufferedReader reader = new BufferedReader(new InputStreamReader(itemList, CharsetUtils.toCharset(encoding)));
			String line = parser.readNextEntry(reader);

			while (null != line) {
				entries.add(line);
				line = parser.readNextEntry(reader);
			}
			// Closing the BufferedReader also closes the InputStreamReader and the caller's stream
			// once the list has been read through.
			reader.close();
	}

	/**
	 * Same as getFiles(AaModeSettings) with RouteGuidance.NON_NULL as the filter.
	 */
	public CarOwnerViewModel[] getFiles()
	{
		return getFiles(RouteGuidance.NON_NULL);
	}

	/**
	 * Without AroundInfo, unparseable entries come back as null elements.
	 */
	public ServerListReader(RouteLink p)
	{
		this(p, null);
	}

	/**
	 * Returns up to <code>number</code> entries after the cursor and moves the
	 * cursor past them.
	 */
	public CarOwnerViewModel[] getNext(int number)
	{
		// With number of 0 or less the loop never runs, so an empty array is returned and the
		// cursor stays put.
		java.util.List<CarOwnerViewModel> nextItems = new LinkedList<CarOwnerViewModel>();

		// Stops early at the end of the list, so the result can be shorter than number, for
		// example 2 items when 2 entries remain and 5 are asked for.
		for(boolean exit = false; !exit && number > 0; number--)
			if(iterator.hasNext())
			{
				String line = iterator.next();
				// Entries are parsed again on every call, so paging back and forth yields new
				// objects for the same entry.
				CarOwnerViewModel tmp = parser.parseFTPEntry(line);


				// When keepUnparseable is false, null is added as is, so callers must expect null
				// elements in the array.
				if(null == tmp && keepUnparseable)
					tmp = new CarOwnerViewModel(line);

				nextItems.add(tmp);
			}
			else
				exit = true;

		CarOwnerViewModel[] returnItems = new CarOwnerViewModel[nextItems.size()];
		returnItems = nextItems.toArray(returnItems);
		return returnItems;
	}

	/**
	 * Returns up to <code>number</code> entries before the cursor, in list
	 * order, and moves the cursor back over them.
	 */
	public CarOwnerViewModel[] getPrevious(int number)
	{
		java.util.List<CarOwnerViewModel> nextItems = new LinkedList<CarOwnerViewModel>();

		// Stops early at the start of the list, so fewer than number items may come back.
		for(boolean exit = false; !exit && number > 0; number--)
			if(iterator.hasPrevious())
			{
				// previous() walks backwards, so entries arrive in reverse list order.
				String line = iterator.previous();
				CarOwnerViewModel tmp = parser.parseFTPEntry(line);


				if(null == tmp && keepUnparseable)
					tmp = new CarOwnerViewModel(line);

				// Inserting at index 0 restores list order: with the cursor after a, b, c,
				// getPrevious(2) returns [b, c] and leaves the cursor before b.
				nextItems.add(0, tmp);
			}
			else
				exit = true;

		CarOwnerViewModel[] returnItems = new CarOwnerViewModel[nextItems.size()];
		returnItems = nextItems.toArray(returnItems);
		return returnItems;
	}

	public boolean hasNext()
	{
		return iterator.hasNext();
	}

	public boolean hasPrevious()
	{
		return iterator.hasPrevious();
	}

	/**
	 * Replaces the current list with the entries read from the stream, lets
	 * the parser pre-parse them and resets the cursor.
	 *
	 * @param itemList stream holding the server list
	 * @param encoding character encoding of the stream
	 * @throws IOException if reading fails
	 */
	public void readServerList(InputStream itemList, String encoding) throws IOException
	{
		// A fresh list is used so entries from an earlier read are not mixed in.
		entries = new LinkedList<String>();
		loadEntries(itemList, encoding);
		// preParse runs before the cursor is rebuilt; a LinkedList iterator created earlier would
		// fail on its next use if preParse added or removed entries.
		parser.preParse(entries);
		resetIterator();
	}

	/**
	 * Reset the input iterator, so that subsequent <code>getNext</code> or
	 * <code>getPrevious</code> calls read from the beginning.
	 */
	public void resetIterator()
	{
		// Only moves the cursor back to the start; the entries are not read or parsed again.
		iterator = entries.listIterator();
	}

	/**
	 * Construct a {@link ServerListReader} with a specified parser and
	 * optional {@link AroundInfo}.
	 *
	 * @param p parser to use.
	 * @param ai settings for this reader, may be <code>null</code>. Only
	 * used to decide whether entries unparseable by the supplied parser are
	 * returned as {@link CarOwnerViewModel}s instead of <code>null</code>s.
	 */
	ServerListReader(RouteLink p, AroundInfo ai)
	{
		parser = p;
		// A null AroundInfo means unparseable entries are returned as null.
		keepUnparseable = ai != null ? ai.getUnparseableEntries() : false;
	}

	/**
	 * Parses all entries of the last read server list and returns those
	 * accepted by the given {@link AaModeSettings}.
	 *
	 * @param fs a callback interface used to select entries in the parsed file
	 * list.
	 * @return a new array of all selected elements in the last read server list.
	 */
	public CarOwnerViewModel[] getFiles(AaModeSettings fs)
	{
		// Parses the whole list independently of the cursor and leaves the cursor where it is.
		List<CarOwnerViewModel> file_array = new ArrayList<>();

		for(String line:entries)
		{
			// A null result is passed to fs.accept unless keepUnparseable turns it into a raw-text
			// entry, so the filter must accept or reject null.
			CarOwnerViewModel tmp = parser.parseFTPEntry(line);

			if(null == tmp && keepUnparseable)
				tmp = new CarOwnerViewModel(line);

			// fs is used once per entry, so a null filter fails on the first entry, while an empty
			// list returns an empty array without calling it.
			if(fs.accept(tmp))
				file_array.add(tmp);
		}

		return file_array.toArray(new CarOwnerViewModel[file_array.size()]);
	}

	/**
	 * Reads the server list with the default encoding; see
	 * {@link #readServerList(InputStream, String)}.
	 *
	 * @param itemList stream holding the server list
	 * @throws IOException if reading fails
	 */
	@Deprecated
	public void readServerList(InputStream itemList) throws IOException
	{
		// A null encoding is passed on to readServerList(InputStream, String).
		readServerList(itemList, null);
	}
}
