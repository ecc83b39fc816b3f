/*
 * Draws a zoomable, pannable honeycomb of destination cells from a DestinationAdapter and turns
 * taps into selection, check or two-touch callbacks on a BeehiveListener. Each cell's grid
 * position times gapX/gapY from the content center gives its content coordinates. The matrix maps
 * those coordinates to screen pixels, and toContentPoint/toScreenPoint convert between the two
 * through the zoomed content size. onMeasure calls initScale, which resets the matrix from the
 * saved last scale and reads the sizes set by calcContentsSize. Frames are drawn into an offscreen
 * bitmap the size of the view, skipping cells outside visibleRect, while touches go to helper
 * listener objects built with this view.
 */
package com.sylafen.KimGiSa.view.beehive;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.CornerPathEffect;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.os.Build;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.ScaleGestureDetector;
import android.view.View;

import com.kakao.DortaLorSDK.Util.KNImagePool;
import com.sylafen.KimGiSa.R;
import com.sylafen.KimGiSa.adapter.DestinationAdapter;
import com.sylafen.KimGiSa.application.GlobalApplication;
import com.sylafen.KimGiSa.data.model.DestinationModel;
import com.sylafen.KimGiSa.manager.DestinationManager;
import com.sylafen.KimGiSa.preference.SyncPreference;
import com.sylafen.KimGiSa.util.AppLog;
import com.sylafen.KimGiSa.util.BitmapUtil;

import java.util.ArrayList;
import java.util.StringTokenizer;

public class BeehiveView extends View
{
	/**
	 * Gesture modes the touch, gesture and scale helpers can switch between; initView starts the
	 * view in NONE.
	 */
	enum State {
		NONE,
		DRAG,
		ZOOM,
		FLING,
		ANIMATE_ZOOM
	}

	/**
	 * Cell and spacing sizes come from dimension resources in pixels; field initializers run after
	 * the View constructor, so getResources() is already usable here.
	 */
	float cellWidth = getResources().getDimension( R.dimen.layout_beehive_bgcell_width );
	float cellHeight = getResources().getDimension( R.dimen.layout_beehive_bgcell_height );
	private float cellHalfWidth = getResources().getDimension( R.dimen.layout_beehive_bgcell_width_h );
	private float cellHalfHeight = getResources().getDimension( R.dimen.layout_beehive_bgcell_height_h );

	/**
	 * Content-space distance between neighbouring grid positions; a cell's center is the content
	 * center plus cellPos times these gaps.
	 */
	private float gapX = getResources().getDimension( R.dimen.layout_beehive_gap_x );
	private float gapY = getResources().getDimension( R.dimen.layout_beehive_gap_y );

	/**
	 * Offsets subtracted from a cell's hit rectangle in findCellAt.
	 */
	private float imageGapX = getResources().getDimension( R.dimen.layout_beehive_image_gap_x );
	private float imageGapY = getResources().getDimension( R.dimen.layout_beehive_image_gap_y );

	/**
	 * Maximum pixel width of one wrapped line of a cell's name.
	 */
	private float textWidth = getResources().getDimension( R.dimen.layout_beehive_text_width );
	/**
	 * Half the side of the square a cell image is drawn into, and the circumradius of the hexagon
	 * path.
	 */
	private float radius = getResources().getDimension( R.dimen.layout_beehive_radius );
	private float selectedStrokeWidth = getResources().getDimension( R.dimen.layout_beehive_selected_stroke_width );
	private float addStrokeWidth = getResources().getDimension( R.dimen.layout_beehive_add_stroke_width );
	private float addPlusWidth = getResources().getDimension( R.dimen.layout_beehive_add_plus_width );
	private float addPlusStrokeWidth = getResources().getDimension( R.dimen.layout_beehive_add_plus_stroke_width );

	private float fontSize = getResources().getDimension( R.dimen.font_beehive );

	float bottomPadding = getResources().getDimension( R.dimen.layout_beehive_bottom_padding );

	// Edit Check Tag
    private float checkStartX = getResources().getDimension( R.dimen.layout_beehive_check_relative_start_x );
    private float checkStartY = getResources().getDimension( R.dimen.layout_beehive_check_relative_start_y );
    private float checkMiddleX = getResources().getDimension( R.dimen.layout_beehive_check_relative_middle_x );
    private float checkMiddleY = getResources().getDimension( R.dimen.layout_beehive_check_relative_middle_y );
    private float checkEndX = getResources().getDimension( R.dimen.layout_beehive_check_relative_end_x );
    private float checkEndY = getResources().getDimension( R.dimen.layout_beehive_check_relative_end_y );
    private float checkStrokeWidth = getResources().getDimension( R.dimen.layout_beehive_check_stroke_width );

	/**
	 * Maps content coordinates to screen pixels; its scale is initialScale times currentZoom, and
	 * clampTranslation and centerContent keep its translation in range.
	 */
	Matrix matrix = new Matrix();
	float minZoom;	//적정 최소 줌 비율
	float maxZoom;	//적정 최대 줌
	float initialScale;	//초기 스케일 비율
	float minZoomLimit;	//최소 줌 비율
	float maxZoomLimit;	//최대 줌 비율
	float zoomScaleFactor;
	float currentZoom;	//현재 줌 비율
	private float baseContentWidth;	//화면에 나타나는 BeeHive컨텐츠 넓이 (필요한 Bee Hive타일의 총 넓이)
	private float baseContentHeight; //화먼에 나타나는 BeeHive컨텐츠 높이 (필요한 Bee Hive타일의 총 높이)
	int viewWidth = 0;	//BeeHive영역 넓이
	int viewHeight = 0;	//BeeHive영역 높이
	int contentsWidth = 0;	//컨텐츠 타일 수에 의한 넓이 (스크롤 영역)
	int contentsHeight = 0;	//컨텐츠 타일 수에 의한 높이 (스크롤 영역)
	private Bitmap contentBitmap = null;	// 타일들을 그리기 위한 bitmap
	private Bitmap cellBitmap = null;	//bee hibe용 bitmap
	private Canvas contentCanvas = null;
	private Paint bitmapPaint = null;
	private Paint textPaint = null;
	private Paint fillPaint = null;
	/**
	 * Scratch copy of the matrix's nine values; the conversion and clamping methods refresh it
	 * with getValues first, while onDraw reads it as last stored.
	 */
	float[] matrixValues;	//mateix 값
	private CornerPathEffect cornerEffect;
	/**
	 * Pool of cropped cell bitmaps keyed by a "beehive_bg_" tag.
	 */
	public KNImagePool mImagePool;
	private Bitmap iconBitmap;
	// 화면 상에서 타일이 표시 되는 영역 (컨텐츠 좌표계)
	private RectF visibleRect = new RectF();
	/**
	 * Shared path reused for every hexagon, plus sign and check mark; each drawing resets it
	 * first.
	 */
	private Path hexPath = null;

	State state;
	GestureDetector gestureDetector;
	ScaleGestureDetector scaleGestureDetector;
	PointF touchPoint = new PointF();
	PointF scrollPoint = new PointF();
	private PointF centerPoint = new PointF();
	/**
	 * cellPoint and cellRect are reused for each cell in drawCells, so drawing allocates none per
	 * cell.
	 */
	private PointF cellPoint = new PointF();
	private Rect cellRect = new Rect();
	private String destinationImagePath;
	private String bannerImagePath;
	private String noDestinationText;
	/**
	 * Registered on whichever adapter setAdapter receives and removed from the previous one.
	 */
	private final BeehiveAdapterObserver adapterObserver = new BeehiveAdapterObserver( this );

	BeehiveStateListener stateListener;
	DestinationAdapter adapter = null;
	BeehiveListener listener = null;
	/**
	 * Holds a listener passed to setOnTouchListener; the internal touch listener installed in
	 * initView stays attached to the view.
	 */
	View.OnTouchListener touchListener = null;
	BeehiveDoubleTapHandler doubleTapHandler = null;
	GestureDetector.OnDoubleTapListener doubleTapListener = null;

	/**
	 * selectedCell is the tap target; secondSelectedCell is set only by a successful two-touch
	 * selection and holds the cell where that gesture started.
	 */
	BeehiveCell selectedCell = null;
	BeehiveCell secondSelectedCell = null;

	boolean editMode = false;

	private float minScaleRatio = 0.2f;
	/**
	 * Computed from radius at field initialization, so hexagon corners are rounded by a fifth of
	 * the cell radius.
	 */
	private float cornerRadius = radius * minScaleRatio;

	/**
	 * Refreshes the cache only once the view has a nonzero measured size.
	 */
	void updateMatrixValues()
	{
		if ( matrix != null && viewHeight != 0 && viewWidth != 0 )
			matrix.getValues( matrixValues );
	}

	// 컨텐츠가 화면보다 작으면 이동하지 않는다
	static float getDragDelta( float delta, float viewSize, float contentSize )
	{
		// Example: content 800 in a 1000 view gives 0 for any delta; content 1500 passes the delta
		// through.
		return contentSize <= viewSize ? 0 : delta;
	}

	/**
	 * Multiplies currentZoom by scale around the focus point, clamping to the soft range
	 * minZoom..maxZoom or, with allowOverZoom, to the wider hard limits.
	 */
	void scaleContent( double scale, float focusX, float focusY, boolean allowOverZoom )
	{
		float minScale;
		float maxScale;
		if ( allowOverZoom )
		{
			minScale = minZoomLimit;
			maxScale = maxZoomLimit;
		}
		else
		{
			minScale = minZoom;
			maxScale = maxZoom;
		}
		float prevZoom = currentZoom;
		currentZoom = (float) ( currentZoom * scale );
		if ( currentZoom > maxScale )
		{
			currentZoom = maxScale;
			// Recomputes the factor so the matrix lands exactly on the limit: currentZoom 1.0, max
			// 1.2 and a requested 1.5 give currentZoom 1.2 and a postScale of 1.2 instead of 1.5.
			scale = maxScale / prevZoom;
		}
		else if ( currentZoom < minScale )
		{
			currentZoom = minScale;
			scale = minScale / prevZoom;
		}
		matrix.postScale( (float) scale, (float) scale, focusX, focusY );
		// Scaling about the focus point can leave gaps at the edges, so the translation is clamped
		// and re-centered.
		centerContent();
	}

	/**
	 * Only type 0 cells can be toggled; the adapter keeps check state by destination id, and the
	 * listener is told to refresh.
	 */
	void toggleCellCheck( float x, float y )
	{
		BeehiveCell cell = findCellAt( x, y );
		if ( cell != null && cell.type == 0 )
		{
			adapter.setCellCheckState( cell.destination.destinationId );
			if ( listener != null )
				listener.beehiveChangeCheckState();
		}
	}

	void selectTwoTouch( float startX, float startY, float x, float y )
	{
		BeehiveCell startCell = findCellAt( startX, startY );
		BeehiveCell cell = findCellAt( x, y );
		AppLog.Logger.debug( "===== selectedStartDestination : " + startCell );
		AppLog.Logger.debug( "===== selectedDestination : " + cell );
		// Both ends must hit different cells that are neither type 2 nor type 3, and a listener
		// must be set; otherwise selection is unchanged, but the UI callback below still fires.
		if ( startCell != null && cell != null && startCell != cell && listener != null
				&& startCell.type != 2 && cell.type != 2 && startCell.type != 3 && cell.type != 3 )
		{
			// The cell where the gesture started goes to secondSelectedCell, and the cell under
			// the second touch becomes selectedCell.
			secondSelectedCell = startCell;
			setSelectedCell( cell );
			listener.beehiveSelectedDestinationTwoTouch( secondSelectedCell, selectedCell );
		}
		if ( listener != null )
			listener.beehiveChangeUI( editMode );
	}

	/**
	 * Handles a tap: type 1 and type 0 cells are selected, types 2 and 3 are only reported, and a
	 * tap on empty space clears an existing selection.
	 */
	void selectCellAt( float x, float y, boolean isDoubleTap )
	{
		BeehiveCell cell = findCellAt( x, y );
		if ( cell != null )
		{
			if ( cell.type == 1 )
			{
				BeehiveCell target = cell;
				// A tap on any type 1 cell resolves to the first type 1 cell in the adapter's
				// list, which may be the tapped one.
				for ( BeehiveCell candidate : adapter.destinationCells )
				{
					if ( candidate.type == 1 )
					{
						target = candidate;
						break;
					}
				}
				setSelectedCell( target );
				if ( listener != null )
					listener.beehiveSelectedDestination( selectedCell, isDoubleTap );
				adapter.checkCurPosition();
			}
			else if ( cell.type != 2 && cell.type != 3 )
			{
				if ( cell.type == 0 )
				{
					setSelectedCell( cell );
					if ( listener != null )
						listener.beehiveSelectedDestination( selectedCell, isDoubleTap );
				}
			}
			else if ( listener != null )
			{
				// Types 2 and 3 reach the listener without becoming selectedCell.
				listener.beehiveSelectedDestination( cell, isDoubleTap );
			}
		}
		else if ( selectedCell != null )
		{
			setSelectedCell( null );
			if ( listener != null )
				listener.beehiveSelectedDestination( null, isDoubleTap );
		}
		// Fired after every tap so the host UI can follow editMode.
		if ( listener != null )
			listener.beehiveChangeUI( editMode );
	}

	PointF toContentPointUnclamped( float x, float y )
	{
		return toContentPoint( x, y, false );
	}

	/**
	 * Inverse of toContentPoint: scales x by the zoomed width over contentsWidth, then adds the
	 * matrix translation.
	 */
	PointF toScreenPoint( float x, float y )
	{
		matrix.getValues( matrixValues );
		float contentWidth = contentsWidth;
		float contentHeight = contentsHeight;
		float tx = matrixValues[ Matrix.MTRANS_X ];
		float sx = x / contentWidth * getZoomedContentWidth() + tx;
		float ty = matrixValues[ Matrix.MTRANS_Y ];
		float sy = y / contentHeight * getZoomedContentHeight() + ty;
		return new PointF( sx, sy );
	}

	/**
	 * Content spans 2·radius+1 cells across and 2·radius+2 cells down; with radius 2 and cellWidth
	 * 100 the width is 500.
	 */
	void calcContentsSize()
	{
		contentsWidth = (int) ( adapter.radius * 2 * cellWidth + cellWidth );
		contentsHeight = (int) ( adapter.radius * 2 * cellHeight + cellHeight * 2.0f );
		// Small content is widened to the view width, and vertically to the view height plus
		// bottomPadding.
		if ( contentsWidth < viewWidth )
			contentsWidth = viewWidth;
		if ( contentsHeight < viewHeight )
			contentsHeight = viewHeight + (int) bottomPadding;
		AppLog.Logger.debug( "===== mBeehiveAdapter.radius : " + adapter.radius );
		AppLog.Logger.debug( "===== mContentsWidth : " + contentsWidth + " / mContentsHeight : " + contentsHeight );
	}

	public BeehiveView( Context context )
	{
		super( context );
		initView( context );
	}

	public BeehiveView( Context context, AttributeSet attrs )
	{
		super( context, attrs );
		initView( context );
	}

	public BeehiveView( Context context, AttributeSet attrs, int defStyle )
	{
		super( context, attrs, defStyle );
		initView( context );
	}

	public void setOnListener(BeehiveListener listener){
		this.listener = listener;
	}

	/**
	 * The screen center is converted to clamped content coordinates and divided by the content
	 * size, giving a 0..1 fraction on each axis.
	 */
	public PointF getScrollPosition()
	{
        int width = contentsWidth;
        int height = contentsHeight;
        PointF center = toContentPoint( viewWidth / 2, viewHeight / 2, true );
        center.x /= width;
        center.y /= height;
        return center;
	}

	/**
	 * The visible area as fractions of the content size, with both corners clamped to the content
	 * bounds.
	 */
	public RectF getZoomedRect()
	{
        PointF topLeft = toContentPoint( 0, 0, true );
        PointF bottomRight = toContentPoint( viewWidth, viewHeight, true );
        float width = contentsWidth;
        float height = contentsHeight;
        return new RectF( topLeft.x / width, topLeft.y / height, bottomRight.x / width, bottomRight.y / height );
	}
	
	public float getCurrentZoom()
	{
		return currentZoom;
	}

	/**
	 * Moves the observer from the old adapter to the new one and starts its data load. It then
	 * requests layout, so onMeasure runs initScale again; null detaches the view.
	 */
	public void setAdapter(DestinationAdapter adapter) {
		long start = System.currentTimeMillis();
		AppLog.Logger.debug("======= setAdapterInternal");
		if (this.adapter != null) {
			this.adapter.unregisterAdapterDataObserver(adapterObserver);
		}

		this.adapter = adapter;

		if (this.adapter != null) {
			this.adapter.registerAdapterDataObserver(adapterObserver);
			this.adapter.loadDestinationData(false);
		}

		AppLog.Logger.debug("+++++++ Beehive setAdapterInternal time : " + (System.currentTimeMillis() - start));

		requestLayout();
	}
	
	public DestinationAdapter getAdapter() {
		return adapter;
	}
	
	// PRIVATE
	private void initView( Context context )
	{
		Typeface mBoldTf = GlobalApplication.getDortaLorSDK().getTFNotoSanCJKkrRegular();

		destinationImagePath = DestinationManager.getDestinationImagePath();
		bannerImagePath = DestinationManager.getBannerImagePath();

		noDestinationText = getContext().getString(R.string.msg_main_destination_none);

		// Path effect that rounds hexagon corners, shared by the fill and stroke drawing.
		cornerEffect = new CornerPathEffect(cornerRadius);
		textPaint = new Paint();
		textPaint.setTextSize(fontSize);
		textPaint.setTypeface(mBoldTf);

		textPaint.setAntiAlias(true);
		textPaint.setTextAlign(Paint.Align.CENTER);

		fillPaint = new Paint();
		fillPaint.setAntiAlias(true);
		fillPaint.setColor(0xffe6e6e6);
		fillPaint.setStyle(Paint.Style.FILL);

		hexPath = new Path();
		matrixValues = new float[9];
		gestureDetector = new GestureDetector(context, new BeehiveGestureListener(this));
		scaleGestureDetector = new ScaleGestureDetector(context, new BeehiveScaleListener(this));


		mImagePool = GlobalApplication.getDortaLorSDK().getKNImagePool();

		// A decode failure is logged and leaves iconBitmap null.
		try {
			iconBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.icon_safety_drive);
		}catch (Exception e){
			AppLog.Logger.error(e);
		}

		state = State.NONE;

		// Calls super directly because this class overrides setOnTouchListener, which keeps
		// outside listeners from replacing this one.
		super.setOnTouchListener(new BeehiveTouchListener(this));
	}

	@Override
	protected void onMeasure( int widthMeasureSpec, int heightMeasureSpec )
	{
		super.onMeasure( widthMeasureSpec, heightMeasureSpec );

		int h = getDefaultSize( getSuggestedMinimumHeight(), heightMeasureSpec );
		int w = getDefaultSize( getSuggestedMinimumWidth(), widthMeasureSpec );
		viewWidth = resolveSize( w, widthMeasureSpec );
		viewHeight = resolveSize( h, heightMeasureSpec );

		setMeasuredDimension( viewWidth, viewHeight );
				
		// Every measure pass resets zoom and position through initScale, discarding any pan or
		// pinch applied before it.
		initScale();
	}

	@Override
	protected void onSizeChanged( int w, int h, int oldw, int oldh )
	{
		super.onSizeChanged( w, h, oldw, oldh );
		// Drops the offscreen bitmap so that onDraw allocates one matching the new size.
		if ( contentBitmap != null )	
		{
			contentBitmap.recycle();
			contentBitmap = null;
		}
	}

	@Override
	protected void onLayout( boolean changed, int left, int top, int right, int bottom )
	{
		super.onLayout( changed, left, top, right, bottom );
	}

	@Override
	protected void onDraw( Canvas canvas )
	{
		// Nothing is drawn until an adapter is set.
		if(adapter != null) {
			// The screen, widened by half a cell sideways and a full cell vertically, is mapped
			// back to content coordinates through the cached scale and translation, so partly
			// visible cells are still drawn.
			visibleRect.left = (-cellHalfWidth - matrixValues[Matrix.MTRANS_X]) / matrixValues[Matrix.MSCALE_X];
			visibleRect.right = (viewWidth + cellHalfWidth - matrixValues[Matrix.MTRANS_X]) / matrixValues[Matrix.MSCALE_X];
			visibleRect.top = (-cellHeight - matrixValues[Matrix.MTRANS_Y]) / matrixValues[Matrix.MSCALE_Y];
			visibleRect.bottom = (viewHeight + cellHeight - matrixValues[Matrix.MTRANS_Y]) / matrixValues[Matrix.MSCALE_Y];

			canvas.save();
			canvas.clipRect(0, 0, viewWidth, viewHeight);
			// The offscreen bitmap, its canvas and its paint are created lazily at view size and
			// reused across frames.
			if (contentBitmap == null) {
				contentBitmap = Bitmap.createBitmap(viewWidth, viewHeight, Bitmap.Config.ARGB_8888);
				contentCanvas = new Canvas(contentBitmap);
				bitmapPaint = new Paint();
			}

			if (contentCanvas != null) {
				contentCanvas.save();
				contentCanvas.clipRect(0, 0, viewWidth, viewHeight);
				// Clears the previous frame before the matrix is applied, so the whole bitmap is
				// wiped.
				contentCanvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);

				// From here on, drawing uses content coordinates.
				contentCanvas.concat(matrix);
				if (adapter.destinationCells != null) {
					drawCells(contentCanvas);
				}
				contentCanvas.restore();
			}
			canvas.drawBitmap(contentBitmap, 0, 0, bitmapPaint);
			canvas.restore();
			super.onDraw(canvas);
		}
	}

	@Override
	public void setOnTouchListener( OnTouchListener l )
	{
		touchListener = l ;
	}

    /**
     * Pulls the translation back into the range calcTranslateOffset allows on each axis.
     */
    final void clampTranslation()
    {
        matrix.getValues( matrixValues );
        float tx = matrixValues[ Matrix.MTRANS_X ];
        float ty = matrixValues[ Matrix.MTRANS_Y ];
        float cx = calcTranslateOffset( tx, viewWidth, getZoomedContentWidth() );
        float cy = calcTranslateOffset( ty, viewHeight, getZoomedContentHeight() );
        if ( cx != 0 || cy != 0 )
            matrix.postTranslate( cx, cy );
    }

    final float getZoomedContentWidth()
    {
        // Equals contentsWidth × initialScale × currentZoom, the width of the content on screen.
        return baseContentWidth * currentZoom;
    }
    
    final float getZoomedContentHeight()
    {
        return baseContentHeight * currentZoom;
    }

    /**
     * After clamping, an axis whose zoomed content is smaller than the view is centered: a 1000
     * view and 600 of content give translation 200.
     */
    final void centerContent()
    {
        clampTranslation();
        matrix.getValues( matrixValues );
        if ( getZoomedContentWidth() < viewWidth )
            matrixValues[ Matrix.MTRANS_X ] = ( viewWidth - getZoomedContentWidth() ) / 2;
        if ( getZoomedContentHeight() < viewHeight )
            matrixValues[ Matrix.MTRANS_Y ] = ( viewHeight - getZoomedContentHeight() ) / 2;
        matrix.setValues( matrixValues );
    }

    /**
     * Returns the shift that brings translation t into range. Content narrower than the view must
     * stay fully inside it, and wider content must cover the view with no gap.
     */
    private static float calcTranslateOffset( float t, float vsize, float csize )
    {
        float cmin;
        float cmax;
        if ( csize <= vsize )
        {
            cmin = 0;
            cmax = vsize - csize;
        }
        else
        {
            cmin = vsize - csize;
            cmax = 0;
        }
        float cdelta = 0;
        // Example: a 1000 view and 1500 of content give the range -500..0; t = 100 returns -100
        // and t = -700 returns 200.
        if ( t < cmin )
            cdelta = -t + cmin;
        else if ( t > cmax )
            cdelta = -t + cmax;
        return cdelta;
    }
    
    /**
     * Screen to content: subtracts the translation and divides by the on-screen scale (zoomed
     * width over contentsWidth); clampToBound limits the result to the content rectangle.
     */
    final PointF toContentPoint( float x, float y, boolean clampToBound )
    {
        matrix.getValues( matrixValues );
        float contentWidth = contentsWidth;
        float contentHeight = contentsHeight;
        float tx = matrixValues[ Matrix.MTRANS_X ];
        float ty = matrixValues[ Matrix.MTRANS_Y ];
        float xx = ( x - tx ) * contentWidth / getZoomedContentWidth();
        float yy = ( y - ty ) * contentHeight / getZoomedContentHeight();
        if ( clampToBound )
        {
            xx = Math.min( Math.max( xx, 0 ), contentWidth );
            yy = Math.min( Math.max( yy, 0 ), contentHeight );
        }
        return new PointF( xx, yy );
    }
    
    /**
     * Returns the first cell in list order whose cellWidth by cellHeight rectangle contains the
     * point, or null when there is no adapter, no cell list or no hit.
     */
    final BeehiveCell findCellAt( float x, float y )
	{
    	if( adapter == null || adapter.destinationCells == null ){
    		return null;
		}

		// Clamping moves touches outside the content onto its edge.
		PointF pos = toContentPoint( x, y, true );
		RectF rect = new RectF();

		int left;
		int top;

		for ( BeehiveCell cell : adapter.destinationCells )
		{
			// The rectangle's top-left is the cell center less half a cell and the image gap.
			left = (int) ( contentsWidth / 2 - cellHalfWidth - imageGapX + cell.cellPos.x * gapX );
			top = (int) ( contentsHeight / 2 - cellHalfHeight - imageGapY + cell.cellPos.y * gapY );

			rect.left = left;
			rect.top = top;
			rect.right = left + cellWidth;
			rect.bottom = top + cellHeight;

			if ( rect.contains( pos.x, pos.y ) )
				return cell;
		}
		return null;
	}

	/**
	 * Null only clears the field; a new cell is also pushed to DestinationManager, and reselecting
	 * the same cell does nothing.
	 */
	private void setSelectedCell (BeehiveCell cell) {
		if(cell == null) {
			selectedCell = null;
		}
		else if( selectedCell != cell ) {
			selectedCell = cell;
			DestinationManager.getInstance().setSelectedDestination( selectedCell.destination );
		}
	}

	/**
	 * Leaving edit mode clears the adapter's selected set, so an adapter must be set; the listener
	 * is told in either case.
	 */
	public void setEditMode( boolean isEdit )
	{
		editMode = isEdit;
		if(!editMode){
			adapter.setSelectedClear();
		}
		if( listener != null ){
			listener.beehiveChangeUI( isEdit );
		}
	}

	public boolean isEditMode(){
		return editMode;
	}

	/**
	 * For each cell whose center lies in visibleRect, sets colors from its type and selection,
	 * then draws its image or hexagon, its name and any edit check. When the adapter has no
	 * destinations, it draws a message instead.
	 */
	private void drawCells(Canvas canvas){
		ArrayList<BeehiveCell> destinationCells = adapter.destinationCells;

		// This local shadows the field, so highlighting follows the adapter's selection rather
		// than selectedCell.
		BeehiveCell selectedCell = adapter.getSelectedDestinationCell();
		DestinationModel currentDest = DestinationManager.getInstance().getSelectedDestination();
		int textHeight = (int)fontSize;

		centerPoint.x = contentsWidth/2;														//컨텐츠 가운데 xy 좌표
		centerPoint.y = contentsHeight/2;

		int hCount = 0;

		int cellCount = destinationCells.size();

		for( int i=0; i < cellCount; i++ ){
			BeehiveCell cell = destinationCells.get(i);
			hCount = 0;
			cellPoint.x = centerPoint.x + cell.cellPos.x * gapX;
			cellPoint.y = centerPoint.y + cell.cellPos.y * gapY;
			if (visibleRect.contains(this.cellPoint.x, this.cellPoint.y)) {
				if (selectedCell == cell) {
					if (cell.type == 1) {
						textPaint.setColor(Color.WHITE);
						fillPaint.setColor(0xff1e88e5);
					} else if (cell.type == 0 || cell.type == 3) {
						// White destinations get the light grey fill with black text so they stay
						// visible.
						if (cell.destination.color == Color.WHITE) {
							textPaint.setColor(Color.BLACK);
							fillPaint.setColor(0xffe6e6e6);
						} else {
							textPaint.setColor(Color.WHITE);
							fillPaint.setColor(cell.destination.color);
						}

						// loadCellImage sets cellBitmap for this cell when an image is available.
						loadCellImage(cell);
					}

				} else {
					// Marks for an outline only the cell matching DestinationManager's
					// destination, and only while the adapter has nothing selected; hCount is
					// reset for each cell.
					if (selectedCell == null && currentDest != null && TextUtils.equals(currentDest.destinationId, cell.destination.destinationId) && currentDest.destinationId != null) {
						hCount++;
						textPaint.setColor(Color.BLACK);
					}

					if (cell.type == 1) {
						textPaint.setColor(Color.WHITE);
						fillPaint.setColor(0xff1e88e5);
					} else if (cell.type == 0 || cell.type == 3) {
						// Unselected cells also treat the light grey itself as a light color.
						if (cell.destination.color == Color.WHITE || cell.destination.color == 0xffe6e6e6) {
							textPaint.setColor(Color.BLACK);
							fillPaint.setColor(0xffe6e6e6);
						} else {
							textPaint.setColor(Color.WHITE);
							fillPaint.setColor(cell.destination.color);
						}

						loadCellImage(cell);
					} else if (cell.type == 2) {
						textPaint.setColor(0xffb0b0b0);
						fillPaint.setColor(0xffe6e6e6);
					}

				}

				// Square of side 2·radius around the center, into which the image is stretched.
				cellRect.left = (int)(cellPoint.x - radius);
				cellRect.top = (int)(cellPoint.y - radius);
				cellRect.right = (int)(cellPoint.x + radius);
				cellRect.bottom = (int)(cellPoint.y + radius);

				if(cellBitmap != null){
					canvas.drawBitmap(cellBitmap, null, cellRect,null);
					// Cleared right after use so the next cell does not draw this image.
					cellBitmap = null;

					if(cell.beehiveResourceId == -1) {
						textPaint.setColor(Color.WHITE);
					}else{
						textPaint.setColor(cell.beehiveTextColor);
					}

					// Translucent black fill, so a hexagon filled over the image darkens it.
					fillPaint.setColor(0x70000000);
				}

				if (cell.type == 2) {
					Paint paint = fillPaint;
					Path path = hexPath;
					PointF p = cellPoint;
					// Inset by half the stroke so the outline stays inside the radius.
					float radius = BeehiveView.this.radius - (addStrokeWidth / 2);
					float plusValue = (addPlusWidth) * 0.5f;
					// The plus sign is centered one font size above the cell center, with arms
					// addPlusWidth long.
					float newPY = p.y - fontSize;

					path.reset();
					// Six vertices π/3 apart on a circle of this radius, starting from the fixed
					// -22.5 angle in radians.
					path.moveTo((float) (p.x + radius * Math.cos(-22.5D)), (float) (p.y + radius * Math.sin(-22.5D)));
					for (int j = 1; j < 6; j++) {
						path.lineTo((float) (p.x + radius * Math.cos(1.0471975511965976D * j + -22.5D)), (float) (p.y + radius * Math.sin(1.0471975511965976D * j + -22.5D)));
					}
					path.close();

					paint.setStyle(Paint.Style.FILL);
					paint.setColor(0xffffffff);
					paint.setPathEffect(cornerEffect);
					canvas.drawPath(path, paint);

					paint.setStyle(Paint.Style.STROKE);
					paint.setColor(0xffb0b0b0);
					paint.setStrokeWidth(addStrokeWidth);
					canvas.drawPath(path, paint);

					path.reset();
					path.moveTo(p.x - plusValue, newPY);
					path.lineTo(p.x + plusValue, newPY);
					path.moveTo(p.x, newPY - plusValue);
					path.lineTo(p.x, newPY + plusValue);
					path.close();

					paint.setPathEffect(null);
					paint.setStrokeWidth(addPlusStrokeWidth);
					canvas.drawPath(path, paint);
				} else {
					Paint paint = fillPaint;
					Path path = hexPath;
					PointF p = cellPoint;
					int type = cell.type;
					int beehiveResourceId = cell.beehiveResourceId;

					paint.setPathEffect(cornerEffect);

					// Type 3 cells and cells with a resource background get no filled hexagon.
					if (type != 3 && beehiveResourceId == -1) {
						path.reset();
						path.moveTo((float) (p.x + radius * Math.cos(-22.5D)), (float) (p.y + radius * Math.sin(-22.5D)));
						for (int j = 1; j < 6; j++) {
							path.lineTo((float) (p.x + radius * Math.cos(1.0471975511965976D * j + -22.5D)), (float) (p.y + radius * Math.sin(1.0471975511965976D * j + -22.5D)));
						}
						path.close();

						paint.setStyle(Paint.Style.FILL);
						canvas.drawPath(path, paint);
					}

					if (hCount != 0) {
						// The outline is inset by half its stroke width to sit inside the hexagon.
						float radius = BeehiveView.this.radius - (selectedStrokeWidth / 2);

						path.reset();
						path.moveTo((float) (p.x + radius * Math.cos(-22.5D)), (float) (p.y + radius * Math.sin(-22.5D)));
						for (int j = 1; j < 6; j++) {
							path.lineTo((float) (p.x + radius * Math.cos(1.0471975511965976D * j + -22.5D)), (float) (p.y + radius * Math.sin(1.0471975511965976D * j + -22.5D)));
						}
						path.close();

						paint.setStyle(Paint.Style.STROKE);
						paint.setColor(0xb3454545);
						paint.setStrokeWidth(selectedStrokeWidth);
						canvas.drawPath(path, paint);
					}

					if (cell.type == 1) {
						// The icon is centered horizontally, with its bottom edge on the cell
						// center.
						canvas.drawBitmap(iconBitmap, cellPoint.x - iconBitmap.getWidth()/2, cellPoint.y - iconBitmap.getHeight(), null);
					}
				}

				String strPoi = cell.destination.poiName;
				ArrayList<String> line = new ArrayList<String>();

				int startIdx = 0;
				// Greedy wrap: the substring grows one char at a time, and when its trimmed width
				// passes textWidth, a line closes before the last char and the next starts there.
				// If four chars fit, "ABCDEFGHIJ" gives "ABCD", "EFGH" and "IJ"; an empty name
				// gives no lines.
				for( int j = 1; j <= strPoi.length() ; j++ ) {
					if( textPaint.measureText( strPoi.substring( startIdx, j ).trim() ) > textWidth ){
						line.add( strPoi.substring( startIdx, j-1 ).trim() );
						startIdx = j -1;
					}
					if( j == strPoi.length() )		{
						line.add( strPoi.substring( startIdx, j ) );
					}
				}

				// Types 1 and 2 show the whole name on one line, one font size below the center.
				if (cell.type == 1 || cell.type == 2) {
					String str = strPoi;
					canvas.drawText( str, cellPoint.x, cellPoint.y + fontSize, textPaint );

				}else{
					if( line.size() != 0 ){
						// A single line is lowered by a third of the text height to sit near the
						// center; two lines straddle it.
						int gab = textHeight/3;
						if( line.size() == 1 ){
							canvas.drawText( line.get(0), cellPoint.x, cellPoint.y + gab, textPaint );
						}else{
							canvas.drawText( line.get(0), cellPoint.x, cellPoint.y - gab/3 , textPaint );
							String str = line.get(1);
							// With more than two lines, the second loses its last char and gets
							// "..." appended, and the rest are dropped.
							if( line.size() > 2 ){
								str = str.substring( 0, str.length()-1 );
								str += "...";
							}
							canvas.drawText(str, cellPoint.x, cellPoint.y + textHeight - gab/3, textPaint);
						}
					}
				}

				line.clear();

				// In edit mode, type 0 cells that the adapter marks as selected get the dark
				// overlay and the check mark.
				if (editMode && cell.type == 0 ) {
					Boolean isSelectedDest = adapter.isSelectedDestinationId(cell.destination.destinationId);
					if( isSelectedDest ) {
						drawEditMarker(canvas, fillPaint, hexPath, cellPoint);
					}
				}
			}
		}

		// Empty state: each newline-separated part of the message is drawn one text height below
		// the last, starting one cellWidth below the content center.
		if( adapter.destinationCount == 0 ){
			textPaint.setColor( 0xffb0b0b0 );
			StringTokenizer token = new StringTokenizer(noDestinationText, "\n");
			int i = 0;
			while(token.hasMoreTokens()){
				String str = token.nextToken();
				canvas.drawText(str, contentsWidth*0.5f , contentsHeight*0.5f + cellWidth + i * textHeight, textPaint);
				i++;
			}
		}
	}

	/**
	 * Sets cellBitmap from the image pool, cropping and caching the image on first use. A
	 * destination's stored image is used when imageUrl is set, otherwise its resource background
	 * when beehiveResourceId is not -1.
	 */
	private void loadCellImage(BeehiveCell beehiveCell){
		String tag = null;
		if( ! TextUtils.isEmpty(beehiveCell.destination.imageUrl) ){

			tag = "beehive_bg_" + beehiveCell.destination.destinationId;

			String path;
			// Type 3 cells read a PNG from the banner directory and others a JPG from the
			// destination directory, both named by destination id.
			if( beehiveCell.type == 3) {
				path = bannerImagePath + String.format("%s.png", beehiveCell.destination.destinationId);
			}else{
				path = destinationImagePath + String.format("%s.jpg", beehiveCell.destination.destinationId);
			}

			if( mImagePool.existBitmap(tag) ){
				cellBitmap = mImagePool.getBitmap(tag);
			}else{
				cellBitmap = BitmapUtil.cropBeehive(path,1,beehiveCell.type != 3);
				if( cellBitmap != null ){
					mImagePool.putBitmap(tag, cellBitmap);
				}
			}

		}else if( beehiveCell.beehiveResourceId != -1 ){	// 뒤에 이미지
			tag = "beehive_bg_" + beehiveCell.beehiveResourceId;

			if( mImagePool.existBitmap(tag) ){
				cellBitmap = mImagePool.getBitmap(tag);
			}else{
				cellBitmap = BitmapUtil.cropBeehive(getResources(), beehiveCell.beehiveResourceId, true);
				if( cellBitmap != null ){
					mImagePool.putBitmap(tag, cellBitmap);
				}
			}
		}
		// This final lookup replaces what the branches assigned with the pool's entry for tag;
		// when neither branch ran, tag is still null here.
		cellBitmap = mImagePool.getBitmap(tag);
	}

	/**
	 * Fills the hexagon with translucent dark grey, then strokes a white check mark through three
	 * offsets from the cell center.
	 */
	private void drawEditMarker(Canvas canvas, Paint paint, Path path, PointF p) {
		path.reset();
		path.moveTo((float)(p.x + radius * Math.cos(-22.5)), (float)(p.y + radius * Math.sin(-22.5)));
		for (int i = 1; i < 6; i ++) {

			path.lineTo((float)(p.x + radius * Math.cos(1.0471975511965976 * i + -22.5)), 
									(float)(p.y + radius * Math.sin(1.0471975511965976 * i + -22.5)));
		}
		path.close();

		paint.setColor(0xb3454545);
		paint.setPathEffect(cornerEffect);
		
		paint.setStyle(Paint.Style.FILL);
		canvas.drawPath(path, paint);

		path.reset();
        path.moveTo(p.x + checkStartX, p.y + checkStartY);
        path.lineTo(p.x + checkMiddleX, p.y + checkMiddleY);
        path.lineTo(p.x + checkEndX, p.y + checkEndY);

        // reset() clears the shared fillPaint's path effect, stroke width and style, which is why
        // anti-aliasing is turned back on here.
        paint.reset();
        paint.setAntiAlias(true);
        paint.setColor(0xffffffff);
        paint.setStyle(Paint.Style.STROKE);

        paint.setStrokeWidth(checkStrokeWidth);
        canvas.drawPath(path, paint);
	}


	public boolean isZoomed()
	{
		// Exact comparison, so only the value initScale sets counts as not zoomed.
		return currentZoom != 1;
	}

	/**
	 * Total matrix scale is initialScale × currentZoom. With initialScale 0.8, the soft range
	 * 0.625..1.875 keeps it between 0.5 and 1.5, and the hard limits 0.5..2.4375 allow 0.4..1.95.
	 */
	final void initScale()
	{
		initialScale = SyncPreference.getInstance().getLastScale();
		currentZoom = 1;
		minZoom = 0.5f / initialScale;
		maxZoom = 1.5f / initialScale;
		minZoomLimit = minZoom * 0.8f;
		maxZoomLimit = maxZoom * 1.3f;

		float sx = initialScale;
		float sy = initialScale ;
		// dx is the slack around the scaled content, and translating by half of it centers the
		// content. A 1000 view, 1500 of content and scale 0.8 give a scaled width of 1200, dx -200
		// and tx -100.
		float dx = viewWidth - contentsWidth * sx;
		float dy = viewHeight - contentsHeight * sy;

		// Equals contentsWidth × initialScale, the content's on-screen size at currentZoom 1.
		baseContentWidth = viewWidth - dx;
		baseContentHeight = viewHeight - dy;

		float H = this.bottomPadding/2.0f;

		// In portrait the content is lifted by half the bottom padding; in landscape it stays
		// centered.
		if(viewWidth > viewHeight){
			H = 0.0f;
		}
		matrix.setScale( sx, sy );
		matrix.postTranslate( dx / 2, dy / 2 - H);
		currentZoom = 1;
		clampTranslation();

		invalidate();
	}

	/**
	 * Uses the frame-synced post on API 16 and later, otherwise a 16 ms delay, about one frame at
	 * 60 fps.
	 */
	void postOnAnimationCompat( Runnable runnable )
	{
		if ( Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN )
			postOnAnimation( runnable );
		else
			postDelayed( runnable, 16L );
	}
}
