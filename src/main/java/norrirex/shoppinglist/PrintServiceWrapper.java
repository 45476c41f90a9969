package norrirex.shoppinglist;

import java.awt.print.PrinterException;
import java.awt.print.PrinterJob;

import javax.print.DocFlavor;
import javax.print.DocPrintJob;
import javax.print.PrintService;
import javax.print.ServiceUIFactory;
import javax.print.attribute.Attribute;
import javax.print.attribute.AttributeSet;
import javax.print.attribute.PrintServiceAttribute;
import javax.print.attribute.PrintServiceAttributeSet;
import javax.print.attribute.standard.PrinterIsAcceptingJobs;
import javax.print.event.PrintServiceAttributeListener;

/**
 * The {@code PrintServiceWrapper} class is a wrapper class for the {@link javax.print.PrintService}
 * class that always reports the printer as accepting jobs and passes every other call on to the
 * wrapped service.
 *
 */
public class PrintServiceWrapper
    implements PrintService {

    private final PrinterJob printerJob;


    /**
     * The service wrapped by this wrapper. Each wrapper keeps its own.
     */
    private final PrintService instance;

    /**
     * Creates an instance of {@code PrintServiceWrapper} around the current {@link javax.print.PrintService}
     * of the given {@link java.awt.print.PrinterJob} instance and sets this instance to the {@link java.awt.print.PrinterJob} object.
     *
     * @param printerJob the {@code PrinterJob} we are installing the {@code PrintService} object with.
     * @return - the {@code PrintService} object that has been installed to the {@code PrinterJob} object.
     * @throws PrinterException
     */
    public static PrintService install(final PrinterJob printerJob)
    	throws PrinterException {
    	// The current service must be read before setPrintService. Read afterwards, it would be
    	// the wrapper itself, and every call would delegate back to itself.
    	final PrintService printService = printerJob.getPrintService();
    	final PrintServiceWrapper printServiceWrapper = new PrintServiceWrapper(printService, printerJob);
    	// PrinterJob.setPrintService throws PrinterException if the service cannot print 2D
    	// graphics.
    	printerJob.setPrintService(printServiceWrapper);
    	return printServiceWrapper;
    }

    /**
     * Initializes this object to the given {@code PrintService} and {@link java.awt.print.PrinterJob} objects.
     *
     * @param printService
     * @param printerJob
     */
    private PrintServiceWrapper(final PrintService printService, final PrinterJob printerJob) {
    	// Assigns this wrapper's own field.
    	instance = printService;
    	this.printerJob = printerJob;
    }

	/* (non-Javadoc)
	 * @see javax.print.PrintService#addPrintServiceAttributeListener(javax.print.event.PrintServiceAttributeListener)
	 */
	public void addPrintServiceAttributeListener(
			PrintServiceAttributeListener listener) {
		instance.addPrintServiceAttributeListener(listener);
	}

	/* (non-Javadoc)
	 * @see javax.print.PrintService#createPrintJob()
	 */
	public DocPrintJob createPrintJob() {
		return instance.createPrintJob();
	}

	/* (non-Javadoc)
	 * @see javax.print.PrintService#getAttribute(java.lang.Class)
	 */
	public PrintServiceAttribute getAttribute(@SuppressWarnings("rawtypes") final Class attributeClass) {
		// The class is looked up by name once and cached in a static field. Only this exact class
		// is intercepted; every other category goes to the wrapped service.
		if (attributeClass.equals((printerIsAcceptingJobsClass == null
				? (printerIsAcceptingJobsClass = loadClass("javax.print.attribute.standard.PrinterIsAcceptingJobs"))
				: printerIsAcceptingJobsClass))) {
			// Reported whatever state the real printer is in, so printing is never refused as "not
			// accepting jobs".
			return PrinterIsAcceptingJobs.ACCEPTING_JOBS;
		}
		return instance.getAttribute(attributeClass);
	}

	static Class<?> printerIsAcceptingJobsClass;

	/**
	 * Turns the checked ClassNotFoundException into a NoClassDefFoundError that keeps the cause,
	 * so callers need no throws clause.
	 */
	static Class<?> loadClass(final String name) {
		try {
			return Class.forName(name);
		} catch (ClassNotFoundException e) {
			throw (NoClassDefFoundError) (new NoClassDefFoundError().initCause(e));
		}
	}

	/* (non-Javadoc)
	 * @see javax.print.PrintService#getAttributes()
	 */
	public PrintServiceAttributeSet getAttributes() {
		return instance.getAttributes();
	}

	/* (non-Javadoc)
	 * @see javax.print.PrintService#getDefaultAttributeValue(java.lang.Class)
	 */
	public Object getDefaultAttributeValue(@SuppressWarnings("rawtypes") final Class category) {
		return instance.getDefaultAttributeValue(category);
	}

	/* (non-Javadoc)
	 * @see javax.print.PrintService#getName()
	 */
	public String getName() {
		return instance.getName();
	}

	/* (non-Javadoc)
	 * @see javax.print.PrintService#getServiceUIFactory()
	 */
	public ServiceUIFactory getServiceUIFactory() {
		return instance.getServiceUIFactory();
	}

	/* (non-Javadoc)
	 * @see javax.print.PrintService#getSupportedAttributeCategories()
	 */
	public Class<?>[] getSupportedAttributeCategories() {
		return instance.getSupportedAttributeCategories();
	}

	/* (non-Javadoc)
	 * @see javax.print.PrintService#getSupportedAttributeValues(java.lang.Class, javax.print.DocFlavor, javax.print.attribute.AttributeSet)
	 */
	public Object getSupportedAttributeValues(
			@SuppressWarnings("rawtypes") final Class category,
			final DocFlavor flavor,
			final AttributeSet attributes) {
		return instance.getSupportedAttributeValues(category,
				flavor, attributes);
	}

	/* (non-Javadoc)
	 * @see javax.print.PrintService#getSupportedDocFlavors()
	 */
	public DocFlavor[] getSupportedDocFlavors() {
		return instance.getSupportedDocFlavors();
	}

	/* (non-Javadoc)
	 * @see javax.print.PrintService#getUnsupportedAttributes(javax.print.DocFlavor, javax.print.attribute.AttributeSet)
	 */
	public AttributeSet getUnsupportedAttributes(
			final DocFlavor flavor,
			final AttributeSet attributes) {
		return instance.getUnsupportedAttributes(flavor, attributes);
	}

	/* (non-Javadoc)
	 * @see javax.print.PrintService#hashCode()
	 */
	public int hashCode() {
		// Hashes like the wrapped service. equals is the identity check inherited from Object, and
		// equal objects are identical, so the two stay consistent.
		return instance.hashCode();
	}

	/* (non-Javadoc)
	 * @see javax.print.PrintService#isAttributeCategorySupported(java.lang.Class)
	 */
	public boolean isAttributeCategorySupported(
			@SuppressWarnings("rawtypes") final Class category) {
		return instance.isAttributeCategorySupported(category);
	}

	/* (non-Javadoc)
	 * @see javax.print.PrintService#isAttributeValueSupported(javax.print.attribute.Attribute, javax.print.DocFlavor, javax.print.attribute.AttributeSet)
	 */
	public boolean isAttributeValueSupported(final Attribute attribute,
			final DocFlavor flavor,
			final AttributeSet attributes) {
		return instance.isAttributeValueSupported(
				attribute, flavor, attributes);
	}

	/* (non-Javadoc)
	 * @see javax.print.PrintService#isDocFlavorSupported(javax.print.DocFlavor)
	 */
	public boolean isDocFlavorSupported(final DocFlavor flavor) {
		return instance.isDocFlavorSupported(flavor);
	}

	/* (non-Javadoc)
	 * @see javax.print.PrintService#removePrintServiceAttributeListener(javax.print.event.PrintServiceAttributeListener)
	 */
	public void removePrintServiceAttributeListener(
			final PrintServiceAttributeListener listener) {
		instance.removePrintServiceAttributeListener(listener);
	}

}
