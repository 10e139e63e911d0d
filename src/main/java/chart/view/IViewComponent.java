package chart.view;

/** A chart component shown as (or inside) an Android view, such as an axis text layer. */
public interface IViewComponent {
}
