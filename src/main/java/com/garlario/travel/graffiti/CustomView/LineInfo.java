package com.garlario.travel.graffiti.CustomView;

import android.graphics.Path;

/**
 * One line drawn on PaintableImageView: its path and whether it is a brush or a mosaic line.
 */
public class LineInfo {

    public enum LineType {
        NormalLine,
        MosaicLine
    }

    private Path path;
    private LineType lineType;

    public LineInfo(Path path, LineType lineType) {
        this.path = path;
        this.lineType = lineType;
    }

    public Path getPath() {
        return path;
    }

    public LineType getLineType() {
        return lineType;
    }
}
