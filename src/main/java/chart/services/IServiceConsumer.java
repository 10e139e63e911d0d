package chart.services;

/** A chart part that takes its collaborators from the chart's service container. */
public interface IServiceConsumer {
}
