// Native side of com.tt.docscanner.Scanner: finds a document's outline, dewarps it and enhances
// the result. Every Mat arrives as the address of an OpenCV Mat made on the Java side.
#include <jni.h>

#include <algorithm>
#include <vector>

#include <opencv2/core.hpp>
#include <opencv2/imgproc.hpp>

using namespace cv;

// Outlines are searched on a copy whose longer side is at most this many pixels.
static const double kSearchSize = 500.0;

// Orders four corners as top-left, top-right, bottom-right, bottom-left.
static std::vector<Point2f> orderCorners(const std::vector<Point2f> &pts) {
    std::vector<Point2f> out(4);
    auto bySum = [](const Point2f &a, const Point2f &b) { return a.x + a.y < b.x + b.y; };
    auto byDiff = [](const Point2f &a, const Point2f &b) { return a.y - a.x < b.y - b.x; };
    out[0] = *std::min_element(pts.begin(), pts.end(), bySum);
    out[1] = *std::min_element(pts.begin(), pts.end(), byDiff);
    out[2] = *std::max_element(pts.begin(), pts.end(), bySum);
    out[3] = *std::max_element(pts.begin(), pts.end(), byDiff);
    return out;
}

// The largest convex four-cornered outline in the image, in source pixels, or the image's own
// corners where there is none.
static std::vector<Point2f> findOutline(const Mat &src, Mat &edges) {
    double scale = std::min(1.0, kSearchSize / std::max(src.cols, src.rows));
    Mat small, gray;
    resize(src, small, Size(), scale, scale, INTER_AREA);
    cvtColor(small, gray, src.channels() == 4 ? COLOR_RGBA2GRAY : COLOR_RGB2GRAY);
    GaussianBlur(gray, gray, Size(5, 5), 0);
    Canny(gray, edges, 50, 150);
    dilate(edges, edges, Mat());

    std::vector<std::vector<Point>> contours;
    findContours(edges, contours, RETR_LIST, CHAIN_APPROX_SIMPLE);
    // Outlines smaller than a fiftieth of the picture are specks, not pages.
    double bestArea = small.cols * small.rows / 50.0;
    std::vector<Point> best;
    for (const std::vector<Point> &c : contours) {
        std::vector<Point> approx;
        approxPolyDP(c, approx, 0.02 * arcLength(c, true), true);
        double area = contourArea(approx);
        if (approx.size() == 4 && isContourConvex(approx) && area > bestArea) {
            bestArea = area;
            best = approx;
        }
    }

    std::vector<Point2f> corners;
    if (best.empty()) {
        float w = (float) src.cols, h = (float) src.rows;
        corners = {Point2f(0, 0), Point2f(w, 0), Point2f(w, h), Point2f(0, h)};
        return corners;
    }
    for (const Point &p : best) {
        corners.push_back(Point2f((float) (p.x / scale), (float) (p.y / scale)));
    }
    return orderCorners(corners);
}

extern "C" {

JNIEXPORT void JNICALL Java_com_tt_docscanner_Scanner_processNative(JNIEnv *env, jclass cls, jlong inPtr,
                                                                    jobject contour, jlong outPtr) {
    std::vector<Point2f> corners = findOutline(*(Mat *) inPtr, *(Mat *) outPtr);
    jmethodID addPoint = env->GetStaticMethodID(cls, "addContourPoint", "(Ljava/util/ArrayList;FF)V");
    for (const Point2f &p : corners) {
        env->CallStaticVoidMethod(cls, addPoint, contour, (jfloat) p.x, (jfloat) p.y);
    }
}

JNIEXPORT void JNICALL Java_com_tt_docscanner_Scanner_dewarpImageNative(JNIEnv *env, jclass, jlong inPtr,
                                                                        jfloatArray cornersX, jfloatArray cornersY,
                                                                        jlong outPtr) {
    jfloat *xs = env->GetFloatArrayElements(cornersX, nullptr);
    jfloat *ys = env->GetFloatArrayElements(cornersY, nullptr);
    Point2f src[4];
    for (int i = 0; i < 4; i++) {
        src[i] = Point2f(xs[i], ys[i]);
    }
    env->ReleaseFloatArrayElements(cornersX, xs, JNI_ABORT);
    env->ReleaseFloatArrayElements(cornersY, ys, JNI_ABORT);

    float width = std::max(norm(src[1] - src[0]), norm(src[2] - src[3]));
    float height = std::max(norm(src[3] - src[0]), norm(src[2] - src[1]));
    Point2f dst[4] = {Point2f(0, 0), Point2f(width, 0), Point2f(width, height), Point2f(0, height)};
    warpPerspective(*(Mat *) inPtr, *(Mat *) outPtr, getPerspectiveTransform(src, dst),
                    Size(cvRound(width), cvRound(height)));
}

JNIEXPORT void JNICALL Java_com_tt_docscanner_Scanner_enhanceBW(JNIEnv *, jclass, jlong inPtr, jlong outPtr) {
    Mat gray;
    cvtColor(*(Mat *) inPtr, gray, COLOR_RGBA2GRAY);
    adaptiveThreshold(gray, *(Mat *) outPtr, 255, ADAPTIVE_THRESH_GAUSSIAN_C, THRESH_BINARY, 21, 10);
}

// Equalises lightness locally (CLAHE on L of Lab), which raises contrast and evens out lighting
// while the colours stay.
JNIEXPORT void JNICALL Java_com_tt_docscanner_Scanner_enhanceColor(JNIEnv *, jclass, jlong inPtr, jlong outPtr) {
    Mat rgb, lab;
    cvtColor(*(Mat *) inPtr, rgb, COLOR_RGBA2RGB);
    cvtColor(rgb, lab, COLOR_RGB2Lab);
    std::vector<Mat> channels;
    split(lab, channels);
    createCLAHE(2.0, Size(8, 8))->apply(channels[0], channels[0]);
    merge(channels, lab);
    cvtColor(lab, rgb, COLOR_Lab2RGB);
    cvtColor(rgb, *(Mat *) outPtr, COLOR_RGB2RGBA);
}

}
