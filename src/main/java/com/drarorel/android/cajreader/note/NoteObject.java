/*
 * Base class for page notes: it keeps the type, colour, page, id, title, description, modification
 * time and a list of page-unit rectangles. The shared code converts between page units and view
 * pixels, hit-tests and resizes the first rect as a shape frame, draws the selection frame, and
 * saves or loads the note as XML. getNoteList and saveNoteList read and write the whole note list
 * file, using createNoteObject to make the right subclass for each Type attribute before that
 * note's load fills it.
 */
package com.drarorel.android.cajreader.note;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Point;
import android.graphics.Rect;
import android.util.SparseArray;
import android.util.Xml;

import com.drarorel.android.cajreader.NdList;
import com.drarorel.android.cajreader.StaticData;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.StringReader;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.UUID;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.xml.sax.EntityResolver;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xmlpull.v1.XmlSerializer;

/**
 * A note on one page. Geometry is kept in page units (1/7200 inch); PointtoDP and DPtoPoint turn
 * it into view pixels and back with the page's scaleF (zoom times dpi). Types: 0 bookmark, 1
 * highlight, 2 strikethrough, 3 underline, 4 line, 5 annotation, 7 curve, 9 rectangle, 10 ellipse,
 * 11 text selection. The note list file is <Notes><Note Type=".." .../>...</Notes>, each note's
 * own attributes and children written by its save.
 */
public class NoteObject {

	/**
	 * SimpleDateFormat keeps mutable state, so update locks on it when several threads stamp
	 * notes.
	 */
	private static final SimpleDateFormat DATE_FORMAT = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA);

	protected int type;
	protected int color;
	protected int page;
	protected String id;
	protected String title;
	protected String desc;
	protected String modifyDate;
	protected ArrayList<Rect> rects = new ArrayList<Rect>();
	protected boolean canSelect = false;
	protected boolean isSelected = false;

	public NoteObject(int type, int color) {
		this.type = type;
		this.color = color;
		this.id = UUID.randomUUID().toString();
		// A new note gets a random id and the current time as its modification date.
		update();
	}

	/**
	 * A new note of the type with its default colour; null for a type with no note class.
	 */
	public static NoteObject createNoteObject(int type) {
		// Types with no case, such as 6, 8 or 11, give null, and getNoteList skips such entries.
		switch (type) {
		case 0:
			return new Bookmark(type, Color.RED);
		case 1:
			return new HighlightObject(type, Color.YELLOW);
		case 2:
			return new StrikethroughObject(type, Color.RED);
		case 3:
			return new UnderlineObject(type, Color.RED);
		case 4:
			return new LineObject(type, Color.RED);
		case 5:
			return new AnnotationObject(type, Color.RED);
		case 7:
			return new CurveObject(type, Color.RED);
		case 9:
			return new RectangleObject(type, Color.RED);
		case 10:
			return new EllipseObject(type, Color.RED);
		default:
			return null;
		}
	}

	/**
	 * For a one-inch value of 7200 and a scale of 320, this gives 7200 * 320 / 7200 = 320 pixels;
	 * the fraction is cut off.
	 */
	public static int PointtoDP(int v, float scale) {
		return (int) (v * scale / 7200);
	}

	public static Rect PointtoDP(Rect r, float scale) {
		return new Rect(PointtoDP(r.left, scale), PointtoDP(r.top, scale), PointtoDP(r.right, scale),
				PointtoDP(r.bottom, scale));
	}

	public static int DPtoPoint(int v, float scale) {
		// The reverse: 320 pixels at scale 320 gives 7200; truncation means a round trip can lose
		// a unit.
		return (int) (v * 7200 / scale);
	}

	public static Point DPtoPoint(Point pt, float scale) {
		return new Point(DPtoPoint(pt.x, scale), DPtoPoint(pt.y, scale));
	}

	public int getType() {
		return type;
	}

	public int getPage() {
		return page;
	}

	public void setPage(int page) {
		this.page = page;
	}

	public String getId() {
		return id;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getDesc() {
		return desc;
	}

	public void setDesc(String desc) {
		this.desc = desc;
	}

	public int getColor() {
		return color;
	}

	public void setColor(int color) {
		this.color = color;
	}

	public String getModifyDate() {
		return modifyDate;
	}

	/** Marks the note as changed now. */
	public void update() {
		synchronized (DATE_FORMAT) {
			modifyDate = DATE_FORMAT.format(new Date());
		}
	}

	public boolean canSelect() {
		return canSelect;
	}

	public boolean isSelected() {
		return isSelected;
	}

	public void setSelected(boolean selected) {
		isSelected = selected;
	}

	public void addRect(Rect rect) {
		rects.add(rect);
	}

	public List<Rect> getRects() {
		return rects;
	}

	public void setRects(List<Rect> list) {
		// Copied into a new list, so later changes to the caller's list do not reach the note.
		rects = new ArrayList<Rect>(list);
	}

	/** Shapes placed by a tap override this to put themselves around the point. */
	public void setCenterPoint(int x, int y) {
	}

	/** The union of the rects, in page units. */
	public Rect bounds() {
		// An empty list gives the empty rect 0,0,0,0; union with the first rect takes it over
		// whole.
		Rect r = new Rect();
		for (Rect rect : rects)
			r.union(rect);
		return r;
	}

	public boolean hitTest(Point pt) {
		for (Rect rect : rects) {
			if (rect.contains(pt.x, pt.y))
				return true;
		}
		return false;
	}

	/**
	 * The view-pixel centres of the eight resize boxes of a frame: 0 top-left, then clockwise to
	 * 7 left.
	 */
	private static int[] boxCentres(Rect r) {
		// The centres come as x, y pairs, so box i sits at indices 2i and 2i+1.
		return new int[] { r.left, r.top, r.centerX(), r.top, r.right, r.top, r.right, r.centerY(), r.right,
				r.bottom, r.centerX(), r.bottom, r.left, r.bottom, r.left, r.centerY() };
	}

	/**
	 * x and y are view pixels on the page. Returns the resize box hit (0..7, see boxCentres), 8
	 * inside the shape (move), or -1.
	 */
	public int resizeBoxHitTest(int x, int y, float scale) {
		if (rects.isEmpty())
			return -1;
		// Shapes keep their frame in the first rect; only that one is tested.
		Rect r = PointtoDP(rects.get(0), scale);
		// Sorting lets a frame dragged inside out still report the right corners.
		r.sort();
		int[] c = boxCentres(r);
		int half = StaticData.resize_box_width / 2;
		for (int i = 0; i < 8; i++) {
			// A hit is within half a box width on both axes; where boxes overlap on a tiny frame,
			// the lower index wins.
			if (Math.abs(x - c[i * 2]) <= half && Math.abs(y - c[i * 2 + 1]) <= half)
				return i;
		}
		return r.contains(x, y) ? 8 : -1;
	}

	/** Drags the edges of resize box nHit, or moves the shape for 8, by dx, dy page units. */
	public void moveOrResize(int nHit, int dx, int dy) {
		if (rects.isEmpty())
			return;
		Rect r = rects.get(0);
		if (nHit == 8) {
			r.offset(dx, dy);
			return;
		}
		// Boxes 0, 6 and 7 move the left edge, 2, 3 and 4 the right, 0, 1 and 2 the top, and 4, 5
		// and 6 the bottom; for box 2 with dx 100 and dy -50, right grows by 100 and top rises by
		// 50.
		if (nHit == 0 || nHit == 6 || nHit == 7)
			r.left += dx;
		if (nHit == 2 || nHit == 3 || nHit == 4)
			r.right += dx;
		if (nHit == 0 || nHit == 1 || nHit == 2)
			r.top += dy;
		if (nHit == 4 || nHit == 5 || nHit == 6)
			r.bottom += dy;
	}

	/** Puts the corners of each rect back in order after a resize turned it over. */
	public void sort() {
		for (Rect rect : rects)
			rect.sort();
	}

	/** Adds the resize box centred on x, y (view pixels), grown by padding on each side. */
	protected void addResizeBox(Path path, int x, int y, int padding) {
		int half = StaticData.resize_box_width / 2 + padding;
		path.addRect(x - half, y - half, x + half, y + half, Path.Direction.CW);
	}

	/** The dashed frame and its eight resize boxes, drawn only while the note is selected. */
	protected void drawSelectResizeBox(Canvas canvas, Paint paint, Rect frame) {
		if (!isSelected)
			return;
		paint.setColor(Color.BLUE);
		paint.setStyle(Paint.Style.STROKE);
		paint.setStrokeWidth(1);
		paint.setPathEffect(new DashPathEffect(new float[] { 10, 5 }, 0));
		canvas.drawRect(frame, paint);
		// Cleared so the resize boxes are drawn solid, not dashed.
		paint.setPathEffect(null);
		Path path = new Path();
		int[] c = boxCentres(frame);
		for (int i = 0; i < 8; i++)
			addResizeBox(path, c[i * 2], c[i * 2 + 1], 0);
		canvas.drawPath(path, paint);
	}

	/** Each note starts from a clean paint; the subclasses draw after this. */
	public void draw(Canvas canvas, Paint paint, Point offset, float scale) {
		// The paint is shared between notes, so leftovers from the previous note are cleared
		// first.
		paint.reset();
		paint.setAntiAlias(true);
	}

	private static String attr(NamedNodeMap attrs, String name) {
		Node n = attrs.getNamedItem(name);
		return n == null ? null : n.getNodeValue();
	}

	protected void loadProperty(Node nd) {
		NamedNodeMap attrs = nd.getAttributes();
		String v = attr(attrs, "ID");
		if (v != null)
			id = v;
		v = attr(attrs, "Page");
		if (v != null)
			page = Integer.parseInt(v);
		v = attr(attrs, "Color");
		if (v != null)
			color = Integer.parseInt(v);
		// Title and desc are always overwritten, so a missing attribute leaves them null.
		title = attr(attrs, "Title");
		desc = attr(attrs, "Desc");
		v = attr(attrs, "ModifyDate");
		if (v != null)
			modifyDate = v;
	}

	protected void saveProperty(XmlSerializer xltag) {
		try {
			xltag.attribute("", "Type", Integer.toString(type));
			xltag.attribute("", "ID", id);
			xltag.attribute("", "Page", Integer.toString(page));
			xltag.attribute("", "Color", Integer.toString(color));
			// Null title and desc are left out, so loading the file gives null again.
			if (title != null)
				xltag.attribute("", "Title", title);
			if (desc != null)
				xltag.attribute("", "Desc", desc);
			xltag.attribute("", "ModifyDate", modifyDate);
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/** The text notes keep their rects as Rect children. */
	public void load(Node nd) {
		loadProperty(nd);
		for (Node n : new NdList(nd.getChildNodes())) {
			if (n.getNodeName().equals("Rect")) {
				NamedNodeMap attrs = n.getAttributes();
				// A Rect missing any of its four attributes makes parseInt throw, which
				// getNoteList catches.
				rects.add(new Rect(Integer.parseInt(attr(attrs, "left")), Integer.parseInt(attr(attrs, "top")),
						Integer.parseInt(attr(attrs, "right")), Integer.parseInt(attr(attrs, "bottom"))));
			}
		}
	}

	public void save(XmlSerializer xltag) {
		saveProperty(xltag);
		try {
			for (Rect rect : rects) {
				xltag.startTag("", "Rect");
				xltag.attribute("", "left", Integer.toString(rect.left));
				xltag.attribute("", "top", Integer.toString(rect.top));
				xltag.attribute("", "right", Integer.toString(rect.right));
				xltag.attribute("", "bottom", Integer.toString(rect.bottom));
				xltag.endTag("", "Rect");
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Reads the note list file into notes, and files each note under its page. A missing or
	 * unreadable file leaves both as they are.
	 */
	public static void getNoteList(File file, List<NoteObject> notes, SparseArray<PageNoteObjects> pages) {
		// A missing file leaves both collections untouched.
		if (!file.isFile())
			return;
		try {
			DocumentBuilder builder = DocumentBuilderFactory.newInstance().newDocumentBuilder();
			// never load external entities
			builder.setEntityResolver(new EntityResolver() {
				@Override
				public InputSource resolveEntity(String publicId, String systemId) throws SAXException, IOException {
					// Every external entity reads as an empty document, so parsing never fetches
					// one.
					return new InputSource(new StringReader(""));
				}
			});
			Document doc = builder.parse(file);
			for (Node n : new NdList(doc.getDocumentElement().getChildNodes())) {
				if (!n.getNodeName().equals("Note"))
					continue;
				String type = attr(n.getAttributes(), "Type");
				// Entries without a Type or with a type that has no class are skipped.
				NoteObject note = type == null ? null : createNoteObject(Integer.parseInt(type));
				if (note == null)
					continue;
				note.load(n);
				notes.add(note);
				// Notes are grouped per page, and a page's group is made on its first note.
				PageNoteObjects pageObjs = pages.get(note.getPage());
				if (pageObjs == null) {
					pageObjs = new PageNoteObjects(note.getPage());
					pages.put(note.getPage(), pageObjs);
				}
				pageObjs.addObject(note);
			}
		} catch (Exception e) {
			// A failure partway keeps the notes already added to both collections.
			e.printStackTrace();
		}
	}

	public static void saveNoteList(File file, List<NoteObject> notes) {
		// The list goes to a side file first, so the real file is replaced only by a complete
		// write.
		File tmp = new File(file.getPath() + ".tmp");
		try {
			FileOutputStream out = new FileOutputStream(tmp);
			try {
				XmlSerializer s = Xml.newSerializer();
				s.setOutput(out, "UTF-8");
				s.startDocument("UTF-8", null);
				s.startTag("", "Notes");
				for (NoteObject note : notes) {
					s.startTag("", "Note");
					note.save(s);
					s.endTag("", "Note");
				}
				s.endTag("", "Notes");
				s.endDocument();
				// Flushed to the device before the rename, so the replacement holds the whole
				// content.
				out.getFD().sync();
			} finally {
				out.close();
			}
			if (!tmp.renameTo(file))
				throw new IOException("cannot replace " + file.getPath());
		} catch (IOException e) {
			// On any failure the side file is removed and the existing note file keeps its old
			// contents.
			tmp.delete();
			e.printStackTrace();
		}
	}
}
