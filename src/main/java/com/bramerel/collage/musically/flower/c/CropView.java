package com.bramerel.collage.musically.flower.c;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.view.MotionEvent;
import android.view.View;

import kawai.heart.crown.filter.R;

/**
 * class CropView
 *      Handles display and interactions of image cropping.
 */
public class CropView extends View {

    public int sampleSize = 1;
    boolean moved = false;

    //Members for customizing the hit box for CropView
    int margin, inset, boundsRight, boundsBottom, boundsLeft, boundsTop;
    float handleRadius, handleHalfWidth, handleHalfHeight, cornerRadius, minCropSize;

    RectF topHandle, bottomHandle, leftHandle, rightHandle;

    int mode = 0;   //Crop aspect ratio mode, 0 is free cropping
    boolean dragging = false;
    float aspectRatio=1;  //default square aspect ratio
    float lastTouchX, lastTouchY;
    int sourceWidth, sourceHeight;
    int maxSize;

    //Members to create the Matrix for picture display
    Bitmap bitmap;
    Matrix matrix;
    int bitmapWidth, bitmapHeight;
    float scaledWidth, scaledHeight;
    float scale = 1;

    //Points associated with each "fixed" element in the view
    //in screen coordinates
    PointF activePoint, origin;
    PointF topLeft, bottomLeft, topRight, bottomRight;
    PointF rightMid, leftMid, bottomMid, topMid;

    //Brush for drawing bitmap
    Paint bitmapPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    //Brushes for drawing various elements of the view.
    Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    Paint highlightPaint, overlayPaint, handlePaint;

    //Threshold for touch area
    final float touchMultiplier = 2;

    /**
     * All touch and drawing sizes come from the smaller of w and h. The bitmap is then fitted into
     * w by h, less the margin and the bars. When src is null the bitmap is decoded from path
     * instead; if that yields null, the points and handles stay unset.
     */
    public CropView(Context c, String path, int w, int h, Bitmap src, int sampleSize) {
        super(c);

        // Initialize brushes;
        linePaint.setStrokeWidth(3f);
        linePaint.setColor(Color.WHITE);
        highlightPaint = new Paint(linePaint);
        highlightPaint.setStrokeWidth(4f);
        handlePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        handlePaint.setColor(Color.WHITE);
        overlayPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        overlayPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_OUT));

        // Dynamic sizing for different screen sizes
        float minEdge = Math.min(w, h);
        // For a 1080 by 1920 screen, minEdge is 1080 and margin is 72. Half of that, 36, becomes
        // the inset, the top-left bounds and the corner handle radius. minCropSize is then 180,
        // and the handle half sizes are 36 and 27.
        margin = (int) (minEdge / 15);
        if (margin % 2 == 1)
            margin--; //keep the margin even

        // An even margin splits exactly in two, so the measured size (image plus margin) leaves
        // equal space on each side.
        int margin_half = margin / 2;
        inset = margin_half;
        boundsLeft = margin_half;
        boundsTop = margin_half;
        handleRadius = margin_half;
        minCropSize = minEdge / 6;
        handleHalfHeight = minEdge / 40;
        handleHalfWidth = minEdge / 30;
        cornerRadius = minEdge / 50;

        sourceWidth = w;
        sourceHeight = h;

        //Calculates the inSampleSize, maxSize, bitmap
        if (src == null) {
            // The one-element arrays act as out-values: the first fills sampleSize, the second
            // maxSize.
            int[] outSample = new int[1];
            int[] outMax = new int[1];
            bitmap = ImageDecoder.decodeBitmap(path, ImageDecoder.getTargetSize(c), outSample, outMax);
            this.sampleSize = outSample[0];
            maxSize = outMax[0];
        } else {
            this.bitmap = src;
            this.sampleSize = sampleSize;
        }

        // Vertical room is the height less the margin, 1.2 times the crop button size and the
        // toolbar. Taking the smaller of the two ratios keeps the whole bitmap visible.
        float buttonBarHeight = 1.2f * c.getResources().getDimension(R.dimen.crop_button_size);
        float toolbarHeight = c.getResources().getDimension(R.dimen.toolbar_height);

        if (bitmap != null) {
            //bitmap not null
            bitmapWidth = bitmap.getWidth();
            bitmapHeight = bitmap.getHeight();

            //Figure out what scaling factor this will give us
            scale = Math.min((float) (w - margin) / bitmapWidth, (h - margin - buttonBarHeight - toolbarHeight) / bitmapHeight);

            //Apply a matrix to display the image on the screen
            matrix = new Matrix();
            // Scale first, then translate, so the inset is in screen pixels and is not itself
            // scaled.
            matrix.postScale(scale, scale);
            matrix.postTranslate(inset, inset);

            //How big do we end up?
            scaledWidth = Math.round(bitmapWidth * scale);
            scaledHeight = Math.round(bitmapHeight * scale);

            //Determine the screen coordinates of the corners
            origin = new PointF(boundsLeft, boundsTop);
            topLeft = new PointF(boundsLeft, boundsTop);
            bottomLeft = new PointF(boundsLeft, boundsTop + scaledHeight);
            topRight = new PointF(boundsLeft + scaledWidth, boundsTop);
            bottomRight = new PointF(boundsLeft + scaledWidth, boundsTop + scaledHeight);

            //Finding the edges of the bitmap inside the HIT-BOX onDraw in the View.
            boundsRight = (int) (scaledWidth + boundsLeft);
            // boundsTop equals boundsLeft, so measuring from boundsLeft still gives the bitmap's
            // bottom edge on screen.
            boundsBottom = (int) (scaledHeight + boundsLeft);

            //Determine the point in the middle of each of the sides
            leftMid = new PointF(boundsLeft, boundsTop + scaledHeight / 2);
            rightMid = new PointF(boundsRight, boundsTop + scaledHeight / 2);
            topMid = new PointF(boundsLeft + scaledWidth / 2, boundsTop);
            bottomMid = new PointF(boundsLeft + scaledWidth / 2, boundsBottom);

            // Swapping the half sizes makes the top and bottom handles wide and flat, and the left
            // and right ones tall and narrow.
            topHandle = new RectF(topMid.x - handleHalfWidth, topMid.y - handleHalfHeight, topMid.x + handleHalfWidth, topMid.y + handleHalfHeight);
            bottomHandle = new RectF(bottomMid.x - handleHalfWidth, bottomMid.y - handleHalfHeight, bottomMid.x + handleHalfWidth, bottomMid.y + handleHalfHeight);
            leftHandle = new RectF(leftMid.x - handleHalfHeight, leftMid.y - handleHalfWidth, leftMid.x + handleHalfHeight, leftMid.y + handleHalfWidth);
            rightHandle = new RectF(rightMid.x - handleHalfHeight, rightMid.y - handleHalfWidth, rightMid.x + handleHalfHeight, rightMid.y + handleHalfWidth);
        }
    }

    /**
     * void fitToAspectRatio()
     * Fits the crop rectangle to the current mode's aspect ratio.
     */
    private void fitToAspectRatio() {
        //Start from the top left corner of the image
        //and reshape to the current aspect ratio.
        this.topLeft.x = this.inset;
        // inset equals boundsLeft and boundsTop, so the box starts at the image's top-left corner.
        this.topLeft.y = this.inset;
        this.bottomLeft.x = this.inset;
        this.topRight.y = this.inset;

        // If the image is wider than the ratio, the crop takes the full height and is centred
        // horizontally. Otherwise it takes the full width and is centred vertically. For an 800 by
        // 600 image in square mode, the crop is 600 by 600 and starts 100 pixels right of
        // boundsLeft.
        if (scaledWidth / this.scaledHeight > aspectRatio) {
            this.topLeft.x = this.bottomLeft.x = this.boundsLeft + (scaledWidth - Math.round(scaledHeight * aspectRatio)) / 2;

            //Set bottom box y values
            this.bottomLeft.y = bottomRight.y = this.boundsBottom;
            topRight.x = bottomRight.x = scaledHeight * aspectRatio + topLeft.x;

        } else {
            //Box is too tall, shrink height
            topLeft.y = topRight.y = this.boundsTop + (scaledHeight - Math.round(scaledWidth / aspectRatio)) / 2;
            bottomLeft.y = bottomRight.y = scaledWidth / aspectRatio + topRight.y;

            //Right edge has to go all the way
            topRight.x = bottomRight.x = boundsRight;
        }
        updateHandles();
    }

    /**
     * PointF cornerAt(float x, float y)
     * <p>
     * Returns a pointer to the corner at the given coordinates, or null if there isn't a corner there.
     */
    PointF cornerAt(float x, float y) {
        // Squared distances avoid a square root. The factor 2 widens the hit radius to about 1.41
        // times handleRadius, so about 51 pixels for a radius of 36. Corners are tested in a fixed
        // order, so where hit areas overlap the earlier corner wins.
        if ((x - topLeft.x) * (x - topLeft.x) + (y - topLeft.y) * (y - topLeft.y) < handleRadius * handleRadius * touchMultiplier) {
            return topLeft;
        }
        if ((x - bottomLeft.x) * (x - bottomLeft.x) + (y - bottomLeft.y) * (y - bottomLeft.y) < handleRadius * handleRadius * touchMultiplier) {
            return bottomLeft;
        }
        if ((x - topRight.x) * (x - topRight.x) + (y - topRight.y) * (y - topRight.y) < handleRadius * handleRadius * touchMultiplier)
            return topRight;

        if ((x - bottomRight.x) * (x - bottomRight.x) + (y - bottomRight.y) * (y - bottomRight.y) < handleRadius * handleRadius * touchMultiplier)
            return bottomRight;

        return null;
    }

    /**
     * void updateHandles()
     * Call after you move a crop point -- make the mid-handles match the corners again.
     */
    void updateHandles() {
        //Deal with mid-points:
        this.leftMid.x = this.topLeft.x;
        // Mid-points are derived from topLeft, topRight and bottomLeft only; bottomRight is not
        // read, so it must already agree with them.
        this.rightMid.x = this.topRight.x;
        this.topMid.y = this.topLeft.y;
        this.bottomMid.y = this.bottomLeft.y;

        //Left mid
        this.rightMid.y = this.topLeft.y + ((this.bottomLeft.y - this.topLeft.y) / 2);
        this.leftMid.y = this.rightMid.y;

        //Top mid
        this.bottomMid.x = this.topLeft.x + ((this.topRight.x - this.topLeft.x) / 2);
        this.topMid.x = this.bottomMid.x;

        // Update "handle" boxes
        this.topHandle.set(topMid.x - handleHalfWidth, topMid.y - handleHalfHeight, topMid.x + handleHalfWidth, topMid.y + handleHalfHeight);
        this.bottomHandle.set(bottomMid.x - handleHalfWidth, bottomMid.y - handleHalfHeight, bottomMid.x + handleHalfWidth, bottomMid.y + handleHalfHeight);
        this.leftHandle.set(leftMid.x - handleHalfHeight, leftMid.y - handleHalfWidth, leftMid.x + handleHalfHeight, leftMid.y + handleHalfWidth);
        this.rightHandle.set(rightMid.x - handleHalfHeight, rightMid.y - handleHalfWidth, rightMid.x + handleHalfHeight, rightMid.y + handleHalfWidth);
    }

    /**
     * void moveHandle(PointF h, float xCoord, float yCoord)
     * <p>
     * Adjusts membership variables if there's an attempt to move the chosen handle.
     * <p>
     * Mid-point handles move the matching corner along one axis only.
     * Maintains aspect ratio if needed.
     */
    void moveHandle(PointF h, float xCoord, float yCoord) {
        //Ensure x, y coordinates to be within bounds:
        if (xCoord < this.boundsLeft) {
            xCoord = this.boundsLeft;
        }
        if (xCoord > this.boundsRight) {
            xCoord = this.boundsRight;
        }
        // boundsTop equals boundsLeft, so this clamps y to the top of the image.
        if (yCoord < this.boundsLeft) {
            yCoord = this.boundsLeft;
        }
        if (yCoord > this.boundsBottom) {
            yCoord = this.boundsBottom;
        }

        //Deal with mid-point pixel constraints.
        if (h == leftMid) {
            // A mid-point drags a neighbouring corner along one axis only: left and right keep y,
            // top and bottom keep x. A null handle matches no branch below, so only updateHandles
            // runs.
            h = this.topLeft;
            yCoord = this.topLeft.y;
        } else if (h == topMid) {
            h = this.topLeft;
            xCoord = this.topLeft.x;
        } else if (h == rightMid) {
            h = bottomRight;
            yCoord = bottomRight.y;
        } else if (h == bottomMid) {
            h = bottomRight;
            xCoord = bottomRight.x;
        }

        if (h == this.topLeft) {
            // In every mode but 0, y follows the x change so width and height change together.
            // With ratio 2, moving topLeft 40 pixels right moves it 20 down. If that passes the
            // top edge, y is pinned there and x is worked back from the height.
            if (this.mode != 0) {
                //Non-square aspect ratio
                yCoord = this.topLeft.y + ((xCoord - this.topLeft.x) / aspectRatio);

                if (yCoord < this.boundsLeft) {
                    yCoord = this.boundsTop;
                    xCoord = topRight.x - ((this.bottomLeft.y - this.boundsTop) * aspectRatio);
                }
            }
            // A move that would leave either side shorter than minCropSize is dropped whole, not
            // clamped, so the corner stays put.
            if (xCoord <= topRight.x - minCropSize && yCoord <= bottomLeft.y - minCropSize) {
                //Ensure size constraints by shifting mids along with corners
                this.topLeft.x = this.leftMid.x = this.bottomLeft.x = xCoord;
                this.topLeft.y = this.topRight.y = this.topMid.y = yCoord;
            }
        } else if (h == this.bottomLeft) {
            // Moving bottomLeft left pushes its y down by the same ratio. Past the bottom edge, y
            // is pinned and x is recomputed from the height.
            if (this.mode != 0) {
                //Non-square aspect ratio
                yCoord = this.bottomLeft.y + ((this.bottomLeft.x - xCoord) / aspectRatio);

                if (yCoord > this.boundsBottom) {
                    yCoord = this.boundsBottom;
                    xCoord = this.bottomRight.x - (aspectRatio * (this.boundsBottom - this.topLeft.y));
                }
            }
            if (xCoord <= this.bottomRight.x - minCropSize && yCoord >= this.topLeft.y + minCropSize) {
                this.bottomLeft.x = this.leftMid.x = this.topLeft.x = xCoord;
                this.bottomLeft.y = this.bottomRight.y = this.bottomMid.y = yCoord;
            }
        } else if (h == topRight) {
            if (this.mode != 0) {
                //Non-square aspect ratio
                yCoord = this.topRight.y + (this.topRight.x - xCoord) / aspectRatio;

                if (yCoord < this.boundsTop) {
                    yCoord = this.boundsTop;
                    xCoord = this.topLeft.x + (this.bottomRight.y - this.boundsTop) * aspectRatio;
                }
            }
            if (xCoord >= this.topLeft.x + minCropSize && yCoord <= this.bottomRight.y - minCropSize) {
                this.topRight.x = this.rightMid.x = this.bottomRight.x = xCoord;
                this.topRight.y = this.topMid.y = this.topLeft.y = yCoord;
            }
        } else if (h == bottomRight) {
            if (this.mode != 0) {
                //Non-square aspect ratio

                //Calculation of yCoord
                yCoord = this.bottomRight.y + ((xCoord - this.bottomRight.x) / aspectRatio);
                if (yCoord > this.boundsBottom) {
                    yCoord = this.boundsBottom;
                    xCoord = this.bottomLeft.x + (aspectRatio * (this.boundsBottom - this.topRight.y));
                }
            }
            if (xCoord >= this.bottomLeft.x + minCropSize && yCoord >= this.topRight.y + minCropSize) {
                //Ensure size constraints by shifting mids along with corners
                this.bottomRight.x = this.rightMid.x = this.topRight.x = xCoord;
                this.bottomRight.y = this.bottomMid.y = this.bottomLeft.y = yCoord;
            }
        }
        //Make sure midpoints match up with bounding changes.
        updateHandles();
    }

    /**
     * PointF midpointAt(float x, float y)
     * <p>
     * Returns a pointer to the midpoint at the given coordinates, or null if there isn't a midpoint there.
     */
    PointF midpointAt(float x, float y) {
        if ((x - leftMid.x) * (x - leftMid.x) + (y - leftMid.y) * (y - leftMid.y) < handleRadius * handleRadius * touchMultiplier)
            return leftMid;

        if ((x - topMid.x) * (x - topMid.x) + (y - topMid.y) * (y - topMid.y) < handleRadius * handleRadius * touchMultiplier)
            return topMid;

        if ((x - rightMid.x) * (x - rightMid.x) + (y - rightMid.y) * (y - rightMid.y) < handleRadius * handleRadius * touchMultiplier)
            return rightMid;

        if ((x - bottomMid.x) * (x - bottomMid.x) + (y - bottomMid.y) * (y - bottomMid.y) < handleRadius * handleRadius * touchMultiplier)
            return bottomMid;

        return null;
    }

    /**
     * boolean insideCrop(float x, float y)
     * <p>
     * Returns true if this screen point is inside the crop rectangle.
     */
    boolean insideCrop(float x, float y) {
        // Edges count as outside, so a touch exactly on a border starts no drag.
        if (x <= this.topLeft.x) return false;
        if (x >= this.bottomRight.x) return false;
        if (y <= this.topLeft.y) return false;
        if (y >= this.bottomRight.y) return false;

        return true;
    }

    /**
     * void translateCrop(float dx, float dy)
     * <p>
     * Translate the crop by a certain x, y
     */
    void translateCrop(float dx, float dy) {
        //Constrain to within bounds
        if (this.topLeft.x + dx < this.boundsLeft) {
            dx = this.boundsLeft - topLeft.x;
        }
        if (this.topLeft.y + dy < this.boundsLeft) {
            dy = this.boundsLeft - this.topLeft.y;
        }
        if (bottomRight.x + dx > this.boundsRight) {
            dx = this.boundsRight - bottomRight.x;
        }
        if (bottomRight.y + dy > this.boundsBottom) {
            dy = this.boundsBottom - bottomRight.y;
        }

        //Translate all the points
        this.topLeft.x += dx;
        this.topLeft.y += dy;
        this.bottomLeft.x += dx;
        this.bottomLeft.y += dy;
        this.topRight.x += dx;
        this.topRight.y += dy;
        this.bottomRight.x += dx;
        this.bottomRight.y += dy;
        updateHandles();
    }

    /**
     * This converts screen to source pixels: remove the offset, undo the display scale, then
     * multiply by the decode sample size. With topLeft.y 110, boundsTop 10, scale 0.5 and
     * sampleSize 2, the result is 400. Negative results become 0.
     */
    public int getTopPos() {
        int ret = sampleSize * Math.round((topLeft.y - boundsTop) / (scale));
        return ret < 0 ? 0 : ret;
    }

    public int getBottomPos() {
        int ret = sampleSize * Math.round((bottomRight.y - boundsTop) / (scale));
        return ret < 0 ? 0 : ret;
    }

    public int getLeftPos() {
        int ret = sampleSize * Math.round((topLeft.x - boundsLeft) / (scale));
        return ret < 0 ? 0 : ret;
    }

    public int getRightPos() {
        int ret = sampleSize * Math.round((bottomRight.x - boundsLeft) / (scale));
        return ret < 0 ? 0 : ret;
    }

    @Override
    public void onDraw(Canvas canvas) {

        //Draw original bitmap onscreen
        if (bitmap != null && !bitmap.isRecycled())
            canvas.drawBitmap(bitmap, matrix, bitmapPaint);

        //Without a decoded bitmap the constructor set no points, so there is no crop to draw
        if (bitmap == null) return;

        //Dim the image outside the crop rectangle in a separate layer
        int count = canvas.saveLayer(boundsLeft, boundsTop, boundsRight, boundsBottom, null, Canvas.ALL_SAVE_FLAG);

        //Decide the obscured area and replace pixels:
        canvas.drawColor(0x95000000);
        // DST_OUT erases the dimming inside the crop rectangle. Because this runs in the saved
        // layer, the bitmap below is untouched and shows at full brightness once the layer is
        // restored.
        canvas.drawRect(topLeft.x, topLeft.y, bottomRight.x, bottomRight.y, overlayPaint);

        //Restore the canvas drawing
        canvas.restoreToCount(count);

        //draw lines:
        float xInterval = (topRight.x - topLeft.x) / 3f;
        float yInterval = (bottomLeft.y - topLeft.y) / 3f;
        float outlineX = topLeft.x;
        float outlineY = topLeft.y;

        //Draw the corners & the lines
        for (int i = 0; i < 4; ++i) {
            // Four lines are drawn each way at thirds of the crop. Indices 0 and 3 are the outer
            // edges, drawn thicker; 1 and 2 are the inner grid.
            if (i == 0 || i == 3) {
                canvas.drawLine(outlineX, topLeft.y, outlineX, bottomLeft.y, highlightPaint);
                canvas.drawLine(topLeft.x, outlineY, topRight.x, outlineY, highlightPaint);
            } else {
                canvas.drawLine(outlineX, topLeft.y, outlineX, bottomLeft.y, linePaint);
                canvas.drawLine(topLeft.x, outlineY, topRight.x, outlineY, linePaint);
            }
            outlineX += xInterval;
            outlineY += yInterval;
        }

        canvas.drawCircle(this.topLeft.x, this.topLeft.y, this.handleRadius, handlePaint);
        canvas.drawCircle(bottomLeft.x, bottomLeft.y, this.handleRadius, handlePaint);
        canvas.drawCircle(this.topRight.x, this.topRight.y, this.handleRadius, handlePaint);
        canvas.drawCircle(this.bottomRight.x, this.bottomRight.y, this.handleRadius, handlePaint);

        // midpointAt is also consulted only in mode 0, so hidden handles cannot be grabbed.
        if (this.mode == 0) {
            //Mid-point handles are only available in free mode
            canvas.drawRoundRect(leftHandle, cornerRadius, cornerRadius, handlePaint);
            canvas.drawRoundRect(topHandle, cornerRadius, cornerRadius, handlePaint);
            canvas.drawRoundRect(rightHandle, cornerRadius, cornerRadius, handlePaint);
            canvas.drawRoundRect(bottomHandle, cornerRadius, cornerRadius, handlePaint);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // This matches the constructor's layout: the scaled bitmap with margin_half on each side.
        // Without a bitmap it is just the margin.
        setMeasuredDimension(Math.round(bitmapWidth * scale) + margin, Math.round(bitmapHeight * scale) + margin);
    }

    /**
     * Always returns true so that the rest of the gesture keeps arriving here.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        //Without a decoded bitmap there are no points to move
        if (bitmap == null) return true;
        //Get current event coordinates
        float x = event.getX();
        float y = event.getY();
        moved = false;

        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN: {
                // Priority on press is corners, then mid-points in free mode only, then a drag if
                // the touch is inside the crop.
                activePoint = this.cornerAt(x, y);
                if (activePoint != null) {
                    break;    //We are dragging a corner.
                }
                if (this.mode == 0) { //In free mode, enable the mid-points
                    activePoint = this.midpointAt(x, y);
                    if (activePoint != null)
                        break;         //We are dragging a midpoint.
                }
                this.dragging = this.insideCrop(x, y);

                lastTouchX = x;
                lastTouchY = y;
                break;
            }
            case MotionEvent.ACTION_MOVE: {
                // With no handle held and no drag, moveHandle gets null and only refreshes the
                // handles.
                if (activePoint != null || !this.dragging) {
                    moved = true;
                    this.moveHandle(activePoint, x, y);
                } else {
                    // This uses the delta since the previous event, so lastTouch must be updated
                    // after every translate.
                    this.translateCrop(x - lastTouchX, y - lastTouchY);
                    lastTouchX = x;
                    lastTouchY = y;
                }
                break;
            }
            case MotionEvent.ACTION_UP: {
                dragging = false;
                if (activePoint == null) {
                    //No handle is held, so this only refreshes the handles
                    moved = true;
                    this.moveHandle(activePoint, x, y);
                }
                break;
            }
            default: {
            }
        }
        //Re-draw the screen to show any change
        postInvalidate();
        return true;
    }

    public void setMode(int m) {
        // Values outside 0 to 10 are ignored and the current mode is kept, but the ratio is still
        // re-derived and the crop refitted.
        if (m >= 0 && m < 11) {
            mode = m;
        }
        if (mode == 0) {
            aspectRatio = 1;
        }

        if (mode == 1) {
            //Square
            aspectRatio = 1;
        } else if (mode == 2) {
            //2:1
            aspectRatio = 2;
        } else if (mode == 3) {
            //1:2
            aspectRatio = 0.5f;
        } else if (mode == 4) {
            //3:2;
            aspectRatio = 1.5f;
        } else if (mode == 5) {
            //2:3
            aspectRatio = 2f / 3f;
        } else if (mode == 6) {
            //4:3
            aspectRatio = 4f / 3f;
        } else if (mode == 7) {
            //3:4
            aspectRatio = 3f / 4f;
        } else if (mode == 8) {
            //4:5;
            aspectRatio = 0.8f;
        } else if (mode == 9) {
            //5:7;
            aspectRatio = 5f / 7f;
        } else if (mode == 10) {
            //16:9;
            aspectRatio = 16f / 9f;
        }

        // Free mode keeps the current crop. Any other mode replaces it with the largest centred
        // box of its ratio.
        if (mode != 0) {
            this.fitToAspectRatio();
        }
        postInvalidate();
    }
}
