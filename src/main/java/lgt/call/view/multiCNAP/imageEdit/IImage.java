package lgt.call.view.multiCNAP.imageEdit;

/**
 * One image of an IImageList. Nothing calls a member of it yet.
 */
public interface IImage {
}
